/*
 * Wraps a FaceDetectionLoginFragment$2 instance in a Runnable whose run passes it to the static
 * FaceDetectionLoginFragment$2._lambda$onSuccess$21. The factory and run each ask
 * PatchProxy.isSupport about their own key first, and when it answers true they let accessDispatch
 * act instead of the plain path.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$1 implements Runnable {
    /**
     * Left null by Java default, since nothing in this class assigns it; both methods read it into
     * a local before asking PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;

    public FaceDetectionLoginFragment$2$$Lambda$1(final FaceDetectionLoginFragment$2 outer) {
        this.outer = outer;
    }

    /**
     * With no replacement this returns a new instance bound to outer; with one, whatever
     * accessDispatch returns is cast to Runnable.
     */
    public static Runnable lambdaFactory$(final FaceDetectionLoginFragment$2 outer) {
        final Object[] array = { outer };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "567ee2c415ceac199f78fc484f9c2d85", 4611686018427387904L)) {
            return (Runnable)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$1.changeQuickRedirect, true, "567ee2c415ceac199f78fc484f9c2d85");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$1(outer);
    }

    @Override
    public void run() {
        // run takes no arguments, so the array given to PatchProxy is empty.
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "5f4d48f32b05f7e55c2838ba97c5e472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$1.changeQuickRedirect, false, "5f4d48f32b05f7e55c2838ba97c5e472");
            return;
        }
        FaceDetectionLoginFragment$2._lambda$onSuccess$21(this.outer);
    }
}
