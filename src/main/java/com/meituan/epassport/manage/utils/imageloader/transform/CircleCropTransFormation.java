/*
 * Cuts the largest centred square out of the source and paints it as a circle on a new ARGB_8888
 * bitmap whose side is the shorter source dimension. Only the source is read, never outWidth or
 * outHeight, and the key is a fixed string.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.d;

public class CircleCropTransFormation extends d {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CircleCrop.1";
    private static final int VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CircleCropTransFormation(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6acafdd7a4d4d229da4f67ab4ee385d0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6acafdd7a4d4d229da4f67ab4ee385d0");
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bfcd4554b364275a1b5297b5580d921d", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bfcd4554b364275a1b5297b5580d921d");
        }
        int min = Math.min(source.getWidth(), source.getHeight());
        // Example: a 300 x 200 source gives min 200, x 50 and y 0; integer division drops the half
        // pixel when the difference is odd.
        int x = (source.getWidth() - min) / 2;
        int y = (source.getHeight() - min) / 2;
        Bitmap result = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted only when a crop offset exists; in the 300 x 200 case it moves
        // left by 50, so source columns 50 to 249 land on the output.
        if (!(x == 0 && y == 0)) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = min / 2.0f;
        // Centre and radius are all min / 2, so the circle touches all four edges; pixels outside
        // it stay transparent in the newly created bitmap.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String key() {
        return ID;
    }
}
