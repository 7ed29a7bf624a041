/*
 * Wraps a FaceDetectionLoginFragment$2 instance in a Runnable whose run hands it to the static
 * FaceDetectionLoginFragment$2._lambda$null$24. The factory and run both check
 * PatchProxy.isSupport first, and when it answers true they use accessDispatch instead.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$8 implements Runnable {
    /**
     * Holds null by Java default and is not assigned in this class; both methods read it before
     * calling PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;

    public FaceDetectionLoginFragment$2$$Lambda$8(final FaceDetectionLoginFragment$2 outer) {
        this.outer = outer;
    }

    /**
     * Without a replacement this returns a new Runnable bound to outer; with one, the dispatched
     * result is cast to Runnable.
     */
    public static Runnable lambdaFactory$(final FaceDetectionLoginFragment$2 outer) {
        final Object[] array = { outer };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "df411a493051848b9f82cd6b2c5a5bfa", 4611686018427387904L)) {
            return (Runnable)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$8.changeQuickRedirect, true, "df411a493051848b9f82cd6b2c5a5bfa");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$8(outer);
    }

    @Override
    public void run() {
        // Empty because run takes no arguments; the Runnable itself goes to PatchProxy as the
        // target.
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "262549ca5e9f47d719ed8caf0f572e02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$8.changeQuickRedirect, false, "262549ca5e9f47d719ed8caf0f572e02");
            return;
        }
        FaceDetectionLoginFragment$2._lambda$null$24(this.outer);
    }
}
