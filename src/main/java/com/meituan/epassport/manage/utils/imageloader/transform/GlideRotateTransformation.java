/*
 * Passes each source bitmap and the stored integer rote to q.a and returns whatever that gives;
 * rote also goes into key, so different values give different keys.
 */
package com.meituan.epassport.manage.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.d;

public class GlideRotateTransformation extends d {
    private static final String ID = "GlideRotateTransformation";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private int rote;

    public GlideRotateTransformation(Context context, int rotate) {
        super(context);
        Object[] objArr = {context, new Integer(rotate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30f965431401ce904e6b41133830bd1e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30f965431401ce904e6b41133830bd1e");
            return;
        }
        this.rote = rotate;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef0585cc9ca2189df5fda883d3970e7b", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef0585cc9ca2189df5fda883d3970e7b");
        }
        return q.a(source, this.rote);
    }

    @Override
    public String key() {
        // For rote 90 the key is GlideRotateTransformation90.
        return ID + this.rote;
    }
}
