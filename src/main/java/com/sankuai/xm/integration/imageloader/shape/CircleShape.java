/*
 * Crops a bitmap to its centred square and paints that square through a shader as a circle on a
 * new transparent ARGB_8888 bitmap, then recycles the inputs it no longer needs.
 */
package com.sankuai.xm.integration.imageloader.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Cuts the image to the largest circle centred in it.
 */
public class CircleShape implements ImageShape {

    @Override
    public Bitmap transform(Bitmap source) {
        // The shorter side is the diameter: a 300×200 source gives a 200 square cut from x 50, y
        // 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can hand back the source itself when the cut covers all of it, so that
        // bitmap is recycled only once.
        if (square != source) {
            square.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
