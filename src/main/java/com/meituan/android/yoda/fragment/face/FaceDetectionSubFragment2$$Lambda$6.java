/*
 * Wraps a FaceDetectionSubFragment2 as a click listener that forwards each click, with its View,
 * to the static _lambda$onVerifyError$97. This happens only after PatchProxy has had the chance to
 * handle the call.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is final and set once in the constructor, so each listener is tied to one fragment
     * for its whole life.
     */
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$6(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f0e4d76552d0e81c2ca9346e61361e84", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f0e4d76552d0e81c2ca9346e61361e84");
        }
        return new FaceDetectionSubFragment2$$Lambda$6(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$6.changeQuickRedirect;
        // Each click builds a new one-element argument array before the check; nothing is cached
        // between clicks.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1a48ac4b838601c9ffee62efa21cafda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1a48ac4b838601c9ffee62efa21cafda");
            return;
        }
        // The fragment is passed as an explicit argument because the target method is static.
        FaceDetectionSubFragment2._lambda$onVerifyError$97(this.fragment, view);
    }
}
