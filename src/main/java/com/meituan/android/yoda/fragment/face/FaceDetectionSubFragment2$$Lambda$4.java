/*
 * Click listener that holds a FaceDetectionSubFragment2 and, on each click, calls the static
 * _lambda$onVerifyError$95 with it and the View. It matches the listener bound to
 * _lambda$onVerifyError$94 and differs only in the target method.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$4(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$4.changeQuickRedirect;
        // The factory passes null as the instance and true, while onClick passes this and false; a
        // static factory has no instance to offer.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "dfc4ea3b9ae5f1a8047a5fb525e6a223", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "dfc4ea3b9ae5f1a8047a5fb525e6a223");
        }
        return new FaceDetectionSubFragment2$$Lambda$4(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c33a7827137ad1b155d7c1309d9e6768", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c33a7827137ad1b155d7c1309d9e6768");
            return;
        }
        // Reached only when PatchProxy declined the call.
        FaceDetectionSubFragment2._lambda$onVerifyError$95(this.fragment, view);
    }
}
