package com.beldafen.superlib.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Looks up the app's resources by name and reads its config assets.
 */
public class SuperLibTools {

    private static final String TAG = "SuperLibTools";

    /**
     * 0 when the app has no drawable of that name.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Throws Resources.NotFoundException when the app has no string of that name.
     */
    public static String getResString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(id);
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read.
     */
    public static String getAssetsConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "asset " + assetName + " not read: " + e.getMessage());
            return null;
        }
    }

    /**
     * The asset's properties (read as UTF-8); empty when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(assetName)) {
            props.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "asset " + assetName + " not read: " + e.getMessage());
        }
        Map<String, String> configs = new HashMap<>();
        for (String key : props.stringPropertyNames()) {
            configs.put(key, props.getProperty(key));
        }
        return configs;
    }
}
