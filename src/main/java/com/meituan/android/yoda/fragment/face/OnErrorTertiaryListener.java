/*
 * Click listener that forwards each tap to FaceDetectionSubFragment2$2._lambda$onError$104,
 * passing the FaceDetectionSubFragment2$2 instance captured at construction. Its factory and
 * onClick both let PatchProxy handle the call first when it reports support.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnErrorTertiaryListener implements View.OnClickListener {
    /**
     * Passed to PatchProxy on every call of create and onClick; no code in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 outer;

    public OnErrorTertiaryListener(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        this.outer = faceDetectionSubFragment2_2;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        Object[] objArr = {faceDetectionSubFragment2_2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports the call, accessDispatch yields the listener; otherwise a new one
        // is bound to the argument.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dd08a6c6fa791fb905989ce739486455", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dd08a6c6fa791fb905989ce739486455") : new OnErrorTertiaryListener(faceDetectionSubFragment2_2);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // After a dispatched call the method returns, so the forwarding below is not also run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3b2b5a6a13535c0f1612bab6ad51ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3b2b5a6a13535c0f1612bab6ad51ee8");
            return;
        }
        FaceDetectionSubFragment2$2._lambda$onError$104(this.outer, view);
    }
}
