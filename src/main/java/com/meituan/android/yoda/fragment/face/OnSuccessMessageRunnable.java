/*
 * Runnable that carries a message string and, when run, passes it with the stored
 * FaceDetectionSubFragment2$2 instance to _lambda$onSuccess$98. Both create and run ask PatchProxy
 * first and use its dispatch when it supports the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnSuccessMessageRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 outer;
    /**
     * Set once in the constructor and handed over unchanged on each run; a null here is passed
     * straight through.
     */
    private final String message;

    public OnSuccessMessageRunnable(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2, String str) {
        this.outer = faceDetectionSubFragment2_2;
        this.message = str;
    }

    public static Runnable create(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2, String str) {
        Object[] objArr = {faceDetectionSubFragment2_2, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The argument array holds both the instance and the message, so a dispatched factory sees
        // the same inputs as the constructor.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72ecf33faf20855840ec85473aaa1eea", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72ecf33faf20855840ec85473aaa1eea") : new OnSuccessMessageRunnable(faceDetectionSubFragment2_2, str);
    }

    @Override
    public void run() {
        // run takes no parameters, so PatchProxy gets an empty array; the stored message reaches
        // only the local forwarding call.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63c91a46c010a909e4d4463bb15cf861", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63c91a46c010a909e4d4463bb15cf861");
            return;
        }
        FaceDetectionSubFragment2$2._lambda$onSuccess$98(this.outer, this.message);
    }
}
