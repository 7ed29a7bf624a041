/*
 * Produces a bitmap with rounded corners: transform passes the source and the inherited outWidth
 * and outHeight to c.a, then roundCrop paints that result through a BitmapShader into a same-sized
 * ARGB_8888 bitmap, drawing only a rounded rectangle. radius sets the corner size and is part of
 * key, so each radius gets its own key.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.k;
import com.bumptech.glide.load.engine.bitmap_recycle.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.d;

public class CenterCropRoundCornerTransform extends d {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CenterCropRoundCornerTransform";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Corner radius used for both the x and y radius of every corner; 0 gives square corners.
     */
    private int radius;

    public CenterCropRoundCornerTransform(Context context, int radius) {
        super(context);
        Object[] objArr = {context, new Integer(radius)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "914590a8e32e76dad611cac44718ea2e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "914590a8e32e76dad611cac44718ea2e");
            return;
        }
        this.radius = 0;
        this.radius = radius;
    }

    private Bitmap roundCrop(c pool, Bitmap source) {
        Object[] objArr = {pool, source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02dfd7ab526f6c23adbf1d8fc40b5f42", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02dfd7ab526f6c23adbf1d8fc40b5f42");
        }
        if (source == null) {
            return null;
        }
        // The output bitmap is requested from pool at the source's own size; when that gives null
        // a new one is created below, so result is never null past this point.
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle drawn below covers exactly the source's bounds, so the shader maps source
        // pixel (x, y) to output pixel (x, y) and CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Example: a 200 x 100 source with radius 16 keeps every pixel except the four corner
        // areas outside quarter circles of radius 16, which are left unpainted.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight()), this.radius, this.radius, paint);
        return result;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d0fa465730807890e282462fd644567", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8d0fa465730807890e282462fd644567");
        }
        Bitmap center = com.squareup.picasso.bitmap.c.a(source, this.outWidth, this.outHeight);
        return roundCrop(k.b(), center);
    }

    @Override
    public String key() {
        // For radius 8 this yields ID followed by "(radius=8)".
        return ID + "(radius=" + this.radius + ")";
    }
}
