// Stand-in for the IGAWorks pluslock SDK's image loader: loads an image bundled on the class path
// and scales it.
package com.igaworks.adpopcorn.pluslock.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class b {
    private static final String TAG = "b";

    /** The class path image at name scaled to width x height, or null when there is none. */
    public static Bitmap a(Context context, String name, int width, int height, boolean filter) {
        InputStream in = context.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            Log.i(TAG, "no image " + name);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
