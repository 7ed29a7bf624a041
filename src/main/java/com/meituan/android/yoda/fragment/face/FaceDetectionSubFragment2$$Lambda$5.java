/*
 * Listener built from a FaceDetectionSubFragment2, a message and a retrofit Error; on click it
 * forwards all three plus the View to the static _lambda$onVerifyError$96. Like the other
 * wrappers, it gives PatchProxy first claim on both the factory and the click.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * This class neither checks nor changes the message or the error, so a null value is passed on
     * exactly as received.
     */
    private final String message;
    private final com.meituan.android.yoda.retrofit.Error yodaError;

    public FaceDetectionSubFragment2$$Lambda$5(FaceDetectionSubFragment2 fragment, String message, com.meituan.android.yoda.retrofit.Error error) {
        this.fragment = fragment;
        this.message = message;
        this.yodaError = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment, String message, com.meituan.android.yoda.retrofit.Error error) {
        Object[] args = new Object[]{fragment, message, error};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$5.changeQuickRedirect;
        // The array carries the fragment, message and error in factory order, so a dispatched
        // factory gets the same three inputs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c1848ef52357a15c31d52bce6e9970f2", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c1848ef52357a15c31d52bce6e9970f2");
        }
        return new FaceDetectionSubFragment2$$Lambda$5(fragment, message, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b735de3a831f3e48f14a10bbfc4ed756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b735de3a831f3e48f14a10bbfc4ed756");
            return;
        }
        // Four arguments are passed: the three captured values followed by the clicked View.
        FaceDetectionSubFragment2._lambda$onVerifyError$96(this.fragment, this.message, this.yodaError, view);
    }
}
