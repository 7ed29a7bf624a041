/*
 * Cuts the largest centered square out of a bitmap and paints it as an anti-aliased circle on a
 * transparent ARGB_8888 canvas, as a Picasso Transformation. transform builds the output, recycles
 * the input and returns the new bitmap, and key gives the string Picasso uses to tell this
 * transformation apart in its cache.
 */
package com.sankuai.xm.integration.picassov1.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Transformation;

/**
 * Crops the source bitmap to a centered circle.
 */
public class CropCircleTransformation implements Transformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Bitmap transform(Bitmap source) {
        Object[] args = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the current redirect, the call goes to accessDispatch
        // and its result replaces the body below.
        if (PatchProxy.isSupport(args, this, redirect, false, "d32028ba9f431d75b2266aee69322aa2", 6917529027641081856L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false, "d32028ba9f431d75b2266aee69322aa2");
        }
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that center the square; for a 200x100 source, size is 100, x is 50 and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squaredBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        // A square source needs no shift, so the matrix is only set when one side is longer.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y); //crop the image in the center
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Picasso expects the input to be recycled when a new bitmap is returned, so source must
        // not be used after this.
        source.recycle();
        return squaredBitmap;
    }

    @Override
    public String key() {
        return "CropCircleTransformation()";
    }
}
