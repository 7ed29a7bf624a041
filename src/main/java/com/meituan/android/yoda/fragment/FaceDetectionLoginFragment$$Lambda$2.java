/*
 * Packages a FaceDetectionLoginFragment into a Runnable that, when run, calls
 * FaceDetectionLoginFragment._lambda$onVerifySuccess$33 with it; creation goes through
 * lambdaFactory$.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$2 implements Runnable {
    /**
     * Null unless outside code assigns it, in which case PatchProxy may route either method to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$2(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each unpatched call allocates a new wrapper, so two calls never share an instance.
     */
    public static Runnable lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "99dc5eeb0eaf4a3698bbaaaad8f5aef8", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "99dc5eeb0eaf4a3698bbaaaad8f5aef8");
        }
        return new FaceDetectionLoginFragment$$Lambda$2(fragment);
    }

    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$2.changeQuickRedirect;
        // A claimed call ends here; the return keeps the original forward from running as well.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42d600c2e090ce1f902b1168dc6ce14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42d600c2e090ce1f902b1168dc6ce14e");
            return;
        }
        // Passes the captured fragment, which may be null since nothing checks it.
        FaceDetectionLoginFragment._lambda$onVerifySuccess$33(this.fragment);
    }
}
