/*
 * Adapts a FaceDetectionLoginFragment into a View.OnClickListener that forwards each click and its
 * view to FaceDetectionLoginFragment._lambda$onVerifyError$35; lambdaFactory$ creates it.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound for the listener's lifetime; the listener keeps a strong reference to the fragment as
     * long as a view holds it.
     */
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$3(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$3.changeQuickRedirect;
        // Static dispatch: null target with the true flag, and the fragment boxed as the sole
        // argument.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a8498632a401a0c0126e4d683b32612d", 4611686018427387904L)) {
            // A patch's result must be a View.OnClickListener or this cast throws
            // ClassCastException.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a8498632a401a0c0126e4d683b32612d");
        }
        return new FaceDetectionLoginFragment$$Lambda$3(fragment);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$3.changeQuickRedirect;
        // When a patch claims onClick, the return below means the target never sees this click.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "47de0112518afc70e62a80a15926640c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "47de0112518afc70e62a80a15926640c");
            return;
        }
        // The view is forwarded as received, including null if a caller passes null.
        FaceDetectionLoginFragment._lambda$onVerifyError$35(this.fragment, view);
    }
}
