/*
 * Click listener that sends each tap to FaceDetectionSubFragment2$2._lambda$onError$103 along with
 * the stored FaceDetectionSubFragment2$2 instance. create and onClick each consult PatchProxy
 * first and use its dispatch in place of the local body whenever it reports support.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OnErrorSecondaryListener implements View.OnClickListener {
    /**
     * Passed to PatchProxy on every call of create and onClick; this class does not set it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 outer;

    public OnErrorSecondaryListener(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        this.outer = faceDetectionSubFragment2_2;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2$2 faceDetectionSubFragment2_2) {
        Object[] objArr = {faceDetectionSubFragment2_2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported call gets its listener from accessDispatch; otherwise a new one wraps the
        // given instance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "98e0d2316069b6c607866ac424e42be8", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "98e0d2316069b6c607866ac424e42be8") : new OnErrorSecondaryListener(faceDetectionSubFragment2_2);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Dispatch and return mean the forwarding below runs only when PatchProxy declines the
        // call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60385a10c9ba9921ec0188446cafdbdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60385a10c9ba9921ec0188446cafdbdf");
            return;
        }
        FaceDetectionSubFragment2$2._lambda$onError$103(this.outer, view);
    }
}
