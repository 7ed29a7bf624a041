/*
 * Adapts a FaceDetectionSubFragment2 into a click listener that carries a message string and a
 * retrofit Error captured at creation. Each click passes the fragment, those two values and the
 * clicked View to the static _lambda$processError$110. The factory and onClick both let PatchProxy
 * take the call first.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$10 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * The message and error are fixed at construction, so every click reports the same pair even
     * if the fragment's state has changed since.
     */
    private final String message;
    private final com.meituan.android.yoda.retrofit.Error yodaError;

    public FaceDetectionSubFragment2$$Lambda$10(FaceDetectionSubFragment2 fragment, String message, com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.message = message;
        this.yodaError = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment, String message, com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = new Object[]{fragment, message, error};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$10.changeQuickRedirect;
        // A dispatched factory call returns the patched listener, cast to View.OnClickListener,
        // and no new instance is built.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8595c46fd7702918f640d5d2f5bb8747", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8595c46fd7702918f640d5d2f5bb8747");
        }
        return new FaceDetectionSubFragment2$$Lambda$10(fragment, message, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea8dc156fcbd349601151eec9cd2299a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea8dc156fcbd349601151eec9cd2299a");
            return;
        }
        // The arguments go in the order fragment, message, error and then the clicked view,
        // matching the static method's parameter list.
        FaceDetectionSubFragment2._lambda$processError$110(this.fragment, this.message, this.yodaError, view);
    }
}
