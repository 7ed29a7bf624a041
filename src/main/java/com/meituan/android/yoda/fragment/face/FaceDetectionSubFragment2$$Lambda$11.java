/*
 * Packs a FaceDetectionSubFragment2 into a Runnable that, when run, calls the static
 * _lambda$null$93 with it. PatchProxy can claim the call first, in both the factory and run.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is strong, so the fragment stays reachable for as long as anything keeps this
     * Runnable.
     */
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$11(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5e8fbd7552edb61dc5a0d7536493867e", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5e8fbd7552edb61dc5a0d7536493867e");
        }
        return new FaceDetectionSubFragment2$$Lambda$11(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$11.changeQuickRedirect;
        // The argument array is empty because run has no parameters; a true result routes to
        // accessDispatch and returns without calling into the fragment.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5c50e39561ce1690c78129869e61e5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5c50e39561ce1690c78129869e61e5d9");
            return;
        }
        FaceDetectionSubFragment2._lambda$null$93(this.fragment);
    }
}
