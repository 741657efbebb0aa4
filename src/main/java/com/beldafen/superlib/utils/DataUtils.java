package com.beldafen.superlib.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Strings kept in the activity's own SharedPreferences.
 */
public class DataUtils {

    /**
     * null when nothing is stored under key.
     */
    public static String getData(Activity activity, String key) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setData(Activity activity, String key, String value) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
