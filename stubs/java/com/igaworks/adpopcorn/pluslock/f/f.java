// Stand-in for the IGAWorks pluslock SDK's rounded image view: an ImageView clipped to rounded
// corners with a border around it.
package com.igaworks.adpopcorn.pluslock.f;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class f extends ImageView {
    private final float radius;
    private final ColorStateList borderColor;
    private final float borderWidth;
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public f(Context context, int cornerRadius, ColorStateList borderColor, float borderWidth) {
        super(context);
        this.radius = cornerRadius;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            rect.inset(borderWidth / 2, borderWidth / 2);
            border.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
            canvas.drawRoundRect(rect, radius, radius, border);
        }
    }
}
