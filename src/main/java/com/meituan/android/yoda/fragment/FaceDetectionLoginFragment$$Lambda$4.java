/*
 * Binds a FaceDetectionLoginFragment and a message string into a View.OnClickListener; a click
 * calls FaceDetectionLoginFragment._lambda$onVerifyError$36 with the fragment, that message and
 * the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment fragment;
    /**
     * Fixed at creation: later reassignment of the caller's variable does not reach this final
     * field, and a null message is kept as null.
     */
    private final String message;

    public FaceDetectionLoginFragment$$Lambda$4(FaceDetectionLoginFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment, String message) {
        // Boxed as fragment then message, the order a patch receives them.
        Object[] objArr = new Object[]{fragment, message};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c978e017bc5155e08aa66c3ea96218ff", 4611686018427387904L)) {
            // Cast to View.OnClickListener, so a patch returning another type throws
            // ClassCastException here.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c978e017bc5155e08aa66c3ea96218ff");
        }
        return new FaceDetectionLoginFragment$$Lambda$4(fragment, message);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$4.changeQuickRedirect;
        // A claimed click returns after the patch and skips the forward below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ac62c44a3ff322ba062e8beb90385fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ac62c44a3ff322ba062e8beb90385fc8");
            return;
        }
        // Argument order is fragment, message, then view; any reordering must change this call and
        // the constructor together.
        FaceDetectionLoginFragment._lambda$onVerifyError$36(this.fragment, this.message, view);
    }
}
