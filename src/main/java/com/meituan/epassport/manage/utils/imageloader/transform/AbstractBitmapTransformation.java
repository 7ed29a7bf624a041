/*
 * Bridges the inherited transform(Bitmap) call to the Transformation interface: subclasses
 * implement only transfromBitmap, and transform hands it the source together with the outWidth and
 * outHeight fields inherited from d.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.d;

public abstract class AbstractBitmapTransformation extends d implements Transformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(context) has to run first, so the patch check comes after it; since no code follows
     * the check, nothing is skipped when it dispatches.
     */
    public AbstractBitmapTransformation(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ba01ade18cc0c13efb2369c2f8f47be", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ba01ade18cc0c13efb2369c2f8f47be");
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "193fc46e898901fa101adf314b21b8fc", 4611686018427387904L) ? (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "193fc46e898901fa101adf314b21b8fc") : transfromBitmap(source, this.outWidth, this.outHeight);
    }
}
