/*
 * Crops a bitmap to its centred square and paints that square as an anti-aliased circle, as an
 * image transformation built on the inherited base class. transform passes the bitmap to
 * circleCrop, which draws into a bitmap from the inherited cache pool when the lookup returns one,
 * or into a new one, and then hands the result back to the pool. key gives the same string for
 * every instance. Every method first asks PatchProxy, through the static changeQuickRedirect
 * field, whether a replacement is registered; if so it dispatches there and skips its own body.
 */
package com.dianping.communication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 切割为圆形
 */

public class CircleTransform extends com.squareup.picasso.d {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CircleTransform(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e8269bbd1c86700669c0ef55332d0963", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e8269bbd1c86700669c0ef55332d0963");
        }
    }

    private Bitmap circleCrop(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f0f6d1114c5a893aafc5535bcb81f4f8", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, redirect, false, "f0f6d1114c5a893aafc5535bcb81f4f8");
        } else if (bitmap == null) {
            return null;
        } else {
            // The shorter side sets the square. For a 300x200 bitmap, min is 200 and the crop
            // starts at x = (300-200)/2 = 50, y = 0. The circle then has radius 100 and is centred
            // at (100,100). Odd differences round down, so a 301-wide image also starts at x = 50.
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
            Bitmap cachePoolBitmap = getCachePoolBitmap(min, min, Bitmap.Config.ARGB_8888);
            // The pool lookup asks for exactly min x min in ARGB_8888, and a fresh bitmap of the
            // same size and config is allocated when the lookup gives nothing back.
            if (cachePoolBitmap == null) {
                cachePoolBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(cachePoolBitmap);
            Paint paint = new Paint();
            // The shader bitmap and the circle's bounding square are the same size, so CLAMP only
            // affects pixels at the very edge.
            paint.setShader(new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float radius = ((float) min) / 2.0f;
            canvas.drawCircle(radius, radius, radius, paint);
            setCachePoolBitmap(cachePoolBitmap);
            return cachePoolBitmap;
        }
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, redirect, false, "08b2b60a684d5397f769739e7f092b2d", 4611686018427387904L) ? (Bitmap) PatchProxy.accessDispatch(objArr, this, redirect, false, "08b2b60a684d5397f769739e7f092b2d") : circleCrop(bitmap);
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The key is just the class name, so it does not vary with the context or with the size of
        // the input.
        return PatchProxy.isSupport(objArr, this, redirect, false, "6e73160ed813b6f8c524cb5ce5a0068a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "6e73160ed813b6f8c524cb5ce5a0068a") : getClass().getName();
    }
}
