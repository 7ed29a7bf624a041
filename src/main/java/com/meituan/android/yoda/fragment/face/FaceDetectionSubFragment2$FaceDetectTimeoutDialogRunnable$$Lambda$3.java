/*
 * Adapts a FaceDetectTimeoutDialogRunnable to Runnable. lambdaFactory$ wraps it, and run passes
 * the wrapped runnable to the static _lambda$null$84 on its class, so the work can be posted or
 * scheduled wherever a plain Runnable is accepted. Both methods defer to PatchProxy first and skip
 * their body when it reports support.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$3 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference fixed at construction; repeated run calls all act on this same object.
     */
    private final FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable;

    public FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$3(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable) {
        Object[] objArr = {dialogRunnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "95d63c39bd4d3ef75980bbb95a1a2b85", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "95d63c39bd4d3ef75980bbb95a1a2b85");
        }
        // A fresh wrapper is built for every factory call.
        return new FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$3(dialogRunnable);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8829faaa03a95f5e8cc2796204afc74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8829faaa03a95f5e8cc2796204afc74f");
            return;
        }
        FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable._lambda$null$84(this.dialogRunnable);
    }
}
