/*
 * Runnable that, when run, calls FaceDetectionSubFragment2$2._lambda$onSuccess$99 with the
 * instance it was created for. The factory and run each check PatchProxy first and use its
 * dispatch instead of the local body whenever it reports support.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnSuccessRunnable implements Runnable {
    /**
     * Passed to PatchProxy on every call of create and run; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 outer;

    public OnSuccessRunnable(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        this.outer = faceDetectionSubFragment2_2;
    }

    public static Runnable create(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        Object[] objArr = {faceDetectionSubFragment2_2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports the call, accessDispatch supplies the Runnable; otherwise a new
        // one wraps the instance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b3606d2107b836d1192bebbd6c78390d", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b3606d2107b836d1192bebbd6c78390d") : new OnSuccessRunnable(faceDetectionSubFragment2_2);
    }

    @Override
    public void run() {
        // run has no arguments, so an empty array is passed; an early return follows any
        // dispatched call.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b359bd2831c7748ab26152509658685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b359bd2831c7748ab26152509658685");
            return;
        }
        FaceDetectionSubFragment2$2._lambda$onSuccess$99(this.outer);
    }
}
