// Stand-in for the IGAWorks pluslock SDK's drawable helper: draws a Drawable into a new Bitmap.
package com.igaworks.adpopcorn.pluslock.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class d {
    /** The drawable drawn to fill a width x height bitmap. */
    public static Bitmap a(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
