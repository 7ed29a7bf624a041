/*
 * Turns a FaceDetectionSubFragment2 into a Runnable that calls the static
 * _lambda$onVerifySuccess$92 on it. Each entry point checks PatchProxy first and returns early
 * when the call is dispatched there.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$2(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Static factory used in place of the constructor. It yields either the dispatched result or,
     * on the normal path, a fresh wrapper on every call.
     */
    public static Runnable lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6cd0e14923b24c57a02ae30e490b6477", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6cd0e14923b24c57a02ae30e490b6477");
        }
        return new FaceDetectionSubFragment2$$Lambda$2(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a86980b5abdc3ba278374dd2bd8125a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a86980b5abdc3ba278374dd2bd8125a0");
            // Returning here keeps the fragment method from also running after the dispatched code
            // has handled the call.
            return;
        }
        FaceDetectionSubFragment2._lambda$onVerifySuccess$92(this.fragment);
    }
}
