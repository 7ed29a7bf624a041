/*
 * Paints the whole bitmap through a clamped shader into a rounded rectangle of the same size on a
 * new ARGB_8888 bitmap, then recycles the source.
 */
package com.sankuai.xm.integration.imageloader.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the image's corners with the given radius in pixels.
 */
public class RoundedCornerShape implements ImageShape {
    private final int radius;

    public RoundedCornerShape(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius applies on both axes, and the corners outside it stay transparent.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The radius is part of the key, so rounded8 and rounded16 results for one image are
        // cached apart.
        return "rounded" + radius;
    }
}
