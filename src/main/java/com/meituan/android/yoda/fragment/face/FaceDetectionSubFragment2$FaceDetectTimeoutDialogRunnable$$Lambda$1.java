/*
 * Adapts a FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable into a View.OnClickListener
 * so it can serve as a click handler. lambdaFactory$ wraps the runnable, and each click passes the
 * runnable and the clicked view to its static _lambda$run$85. Both methods first ask PatchProxy
 * whether a patch redirect applies and, if one does, let the dispatched call replace the body.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$1 implements View.OnClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The runnable captured at creation; it receives every click and is never replaced.
     */
    private final FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable arg$1;

    public FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$1(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable faceDetectTimeoutDialogRunnable) {
        this.arg$1 = faceDetectTimeoutDialogRunnable;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable faceDetectTimeoutDialogRunnable) {
        Object[] objArr = {faceDetectTimeoutDialogRunnable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // With a redirect, the listener returned is whatever the dispatched call yields, cast to
        // View.OnClickListener, and no new instance is built.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "7e198c649bc81c029d3426c9f1e0c255", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "7e198c649bc81c029d3426c9f1e0c255");
        }
        return new FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$1(faceDetectTimeoutDialogRunnable);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e6ee8aad5322a7856338f2f7a21abda7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e6ee8aad5322a7856338f2f7a21abda7");
        } else {
            FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable._lambda$run$85(this.arg$1, view);
        }
    }
}
