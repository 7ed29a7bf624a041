/*
 * Wraps a FaceDetectionSubFragment2$2 listener as a Runnable so its work runs later as a separate
 * main-handler message. _lambda$onError$103 posts it, and run calls _lambda$null$102, which
 * dismisses the dialog, clears verifyFlowBlock, stops the camera preview and calls info().
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$2$$Lambda$9 implements Runnable {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 arg$1;

    public FaceDetectionSubFragment2$2$$Lambda$9(FaceDetectionSubFragment2$2 listener) {
        this.arg$1 = listener;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2$2 listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0b562a6c002bce250dfec18724e70c65", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, redirect, true, "0b562a6c002bce250dfec18724e70c65");
        }
        return new FaceDetectionSubFragment2$2$$Lambda$9(listener);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The argument array is empty because run takes no parameters, so a redirected patch
        // receives only the instance.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2f2b98bf1566e77919ff114bf6e08a4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2f2b98bf1566e77919ff114bf6e08a4c");
        } else {
            FaceDetectionSubFragment2$2._lambda$null$102(this.arg$1);
        }
    }
}
