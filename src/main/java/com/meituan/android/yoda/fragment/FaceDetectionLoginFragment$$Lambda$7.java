/*
 * Adapts a FaceDetectionLoginFragment into a View.OnClickListener whose clicks reach
 * FaceDetectionLoginFragment._lambda$processError$39 along with the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured at construction and final, so repeated clicks all go to the same fragment.
     */
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$7(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$7.changeQuickRedirect;
        // When a patch claims the factory, its result replaces the new instance below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "142e90c4e744d0ba02c9d35395e1580b", 4611686018427387904L)) {
            // The cast throws ClassCastException if the patch returns something other than a
            // View.OnClickListener.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "142e90c4e744d0ba02c9d35395e1580b");
        }
        return new FaceDetectionLoginFragment$$Lambda$7(fragment);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$7.changeQuickRedirect;
        // The boxed view is the patch's sole argument; the captured fragment reaches it through
        // this.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e866827e08feab97624fb4946da3011d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e866827e08feab97624fb4946da3011d");
            return;
        }
        // Neither fragment nor view is checked for null before forwarding.
        FaceDetectionLoginFragment._lambda$processError$39(this.fragment, view);
    }
}
