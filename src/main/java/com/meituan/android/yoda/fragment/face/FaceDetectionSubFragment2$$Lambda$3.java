/*
 * Makes a View.OnClickListener out of a FaceDetectionSubFragment2. Each click passes the fragment
 * and the clicked View to the static _lambda$onVerifyError$94. PatchProxy is consulted first, both
 * in the factory and in onClick.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This reference is the only captured state; the listener keeps no data of its own beyond it
     * and the shared static hook.
     */
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$3(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9cfd355ef7b22485853f133277a663c0", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9cfd355ef7b22485853f133277a663c0");
        }
        return new FaceDetectionSubFragment2$$Lambda$3(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The clicked View is placed in the argument array, so a dispatched handler receives it
        // too.
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9cda5028e799fc3bab59bc3b09ec25b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9cda5028e799fc3bab59bc3b09ec25b3");
            return;
        }
        // Nothing is returned; any outcome of the click is left to _lambda$onVerifyError$94.
        FaceDetectionSubFragment2._lambda$onVerifyError$94(this.fragment, view);
    }
}
