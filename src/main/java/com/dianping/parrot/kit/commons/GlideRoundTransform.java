/*
 * Rounds the corners of bitmaps as a Glide transformation. The constructors turn a dp value into a
 * pixel radius once, using the system display density. transform hands each bitmap to roundCrop,
 * which paints it through a shader into a same-size ARGB_8888 bitmap shaped as a rounded rect.
 * getId folds the same radius into the string Glide uses to tell transformations apart. Each
 * method first checks changeQuickRedirect through PatchProxy and, when a redirect is supported,
 * returns the dispatched result instead of running its own body.
 */
package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角实现类
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Static redirect hook shared by all instances and consulted by every method here through
     * PatchProxy.isSupport before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per instance, so each transform keeps the radius it was built with, and both drawing and
     * getId use that value.
     */
    private float radius;

    public GlideRoundTransform(Context context) {
        // The default radius is 8 dp, and this delegation runs first, so radius is already set
        // before this constructor's own patch check.
        this(context, 8);
        Object[] objects = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "3abde0e79b2e0fdac0a6001450e1073a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "3abde0e79b2e0fdac0a6001450e1073a");
            return;
        }
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        Object[] objects = {context, dp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "50c86fcdb990787ebdf142c21772bfaa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "50c86fcdb990787ebdf142c21772bfaa");
            return;
        }
        // Uses the system density rather than the passed context's, so a density of 2.0 with dp 8
        // gives a radius of 16 px. When the patch check above returns early this line is skipped
        // and radius stays 0.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Object[] objects = {pool, toTransform, outWidth, outHeight};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "908f5b2a4bbd673e8dc99f099580098c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objects, this, redirect, false, "908f5b2a4bbd673e8dc99f099580098c");
        }
        // outWidth and outHeight are not used, so the result keeps the source's own size rather
        // than the target size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {

        Object[] objects = {pool, source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "7e6819c7f8f61a4d994e80bbb9042f68", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objects, null, redirect, true, "7e6819c7f8f61a4d994e80bbb9042f68");
        }
        // A null source yields null without touching the pool.
        if (source == null) {
            return null;
        }

        // Reuses a pooled bitmap of the exact size when one is available and allocates a new one
        // otherwise, so either way the result has the source's dimensions.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rect below matches the source exactly, so the shader only fills the rounded rect
        // with the source pixels and leaves the corners outside it unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "bc86b4c808a6c3e7f849ed5f6e20e0ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirect, false, "bc86b4c808a6c3e7f849ed5f6e20e0ed");
        }
        // The radius is rounded, so radii of 16.0 and 16.4 both give an id ending in 16 and Glide
        // treats them as the same transformation.
        return getClass().getName() + Math.round(radius);
    }
}
