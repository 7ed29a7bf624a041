/*
 * Click listener over a FaceDetectionSubFragment2 whose clicks go to the static
 * _lambda$configFapButton$107 along with the clicked View. Each step is first checked against
 * PatchProxy.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$7(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the interface type rather than the concrete class, so callers only see a
     * View.OnClickListener.
     */
    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d7e3cfee86e68d6003a19d1c01e9a527", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d7e3cfee86e68d6003a19d1c01e9a527");
        }
        return new FaceDetectionSubFragment2$$Lambda$7(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$7.changeQuickRedirect;
        // When this check is true, the dispatched code replaces the click handling entirely and
        // the fragment method is not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7b7ade4fe0328f25323c52aa78c0b62a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7b7ade4fe0328f25323c52aa78c0b62a");
            return;
        }
        // The call has the same shape as the other listeners: the fragment first, then the View.
        FaceDetectionSubFragment2._lambda$configFapButton$107(this.fragment, view);
    }
}
