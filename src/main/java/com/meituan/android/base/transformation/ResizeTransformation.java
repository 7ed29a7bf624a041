/*
 * Scales a bitmap to a fixed box given in absolute pixels, overriding transform and key of the
 * Picasso class it extends. transform draws the whole source into a destination rectangle whose
 * sides come from per-side scale factors, and key folds both target sides into a string so results
 * for different boxes differ. Each method first passes its arguments and the shared static
 * changeQuickRedirect to PatchProxy.isSupport; when that is true it returns accessDispatch's
 * result and skips its own body.
 */
package com.meituan.android.base.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.d;

// 图片保存框尺寸规格，需要传入绝对值，而不是dp值
// {width, height} {width, 0} {0, height}
public class ResizeTransformation extends d {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero in both fields makes transform hand back the source unchanged.
     */
    private int targetWidth;
    private int targetHeight;

    public ResizeTransformation(Context context, int width, int height) {
        super(context);
        Object[] objArr = {context, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "880ecf3a232c0d86de9120b76dc86c69", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "880ecf3a232c0d86de9120b76dc86c69");
            return;
        }
        this.targetWidth = width;
        this.targetHeight = height;
    }

    @Override // com.squareup.picasso.d
    public Bitmap transform(Bitmap source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4d909d3b43293b86f6d45855316654c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4d909d3b43293b86f6d45855316654c");
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // Returns the same source object, not a copy, when no box is set or when the box already
        // matches the source size exactly.
        if ((this.targetWidth == 0 && this.targetHeight == 0) || (this.targetWidth == sourceWidth && this.targetHeight == sourceHeight)) {
            return source;
        }
        // a zero side keeps the aspect ratio of the other side
        float ratioWidth = this.targetWidth != 0 ? ((float) this.targetWidth) / ((float) sourceWidth) : ((float) this.targetHeight) / ((float) sourceHeight);
        float ratioHeight = this.targetHeight != 0 ? ((float) this.targetHeight) / ((float) sourceHeight) : ((float) this.targetWidth) / ((float) sourceWidth);
        Rect src = new Rect(0, 0, sourceWidth, sourceHeight);
        // Example: box {200, 0} on a 400x300 source gives both ratios 200/400 = 0.5, so dst is
        // 200x150; the int casts truncate any fraction.
        Rect dst = new Rect(0, 0, (int) (((float) sourceWidth) * ratioWidth), (int) (((float) sourceHeight) * ratioHeight));
        // A fresh ARGB_8888 bitmap of the dst size is made only when the pool hands back null.
        Bitmap targetBitmap = getCachePoolBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        if (targetBitmap == null) {
            targetBitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The src rect covers the whole source, so the full image is scaled into dst with no
        // cropping.
        canvas.drawBitmap(source, src, dst, paint);
        return targetBitmap;
    }

    @Override // com.squareup.picasso.d
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e956902b25ab151fabba3b2416fc9dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e956902b25ab151fabba3b2416fc9dc");
        }
        // Example: a {200, 0} box gives "ResizeTransformation[200,0]".
        return "ResizeTransformation[" + this.targetWidth + "," + this.targetHeight + "]";
    }
}
