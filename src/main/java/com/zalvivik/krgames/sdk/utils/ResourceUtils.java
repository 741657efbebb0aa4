package com.zalvivik.krgames.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package. A missing name gives id 0, and
 * getResString then throws Resources.NotFoundException.
 */
public class ResourceUtils {

    public static String getResString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
