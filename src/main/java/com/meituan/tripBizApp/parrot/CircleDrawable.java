/*
 * Draws a filled, anti-aliased red dot, 8 dp across, as a Drawable whose intrinsic width and
 * height are that diameter, so a view can size it without being given bounds.
 */
package com.meituan.tripBizApp.parrot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.base.BaseConfig;

public class CircleDrawable extends Drawable {
    public Paint paint;
    /**
     * Diameter in pixels. It is public and read on every draw, so changing it also changes both
     * intrinsic dimensions.
     */
    public int size;

    public CircleDrawable() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        size = BaseConfig.dp2px(8);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The centre and radius are size/2 with integer division, measured from the canvas origin
        // rather than from getBounds(). An odd size such as 21 gives centre 10 and radius 10.
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
