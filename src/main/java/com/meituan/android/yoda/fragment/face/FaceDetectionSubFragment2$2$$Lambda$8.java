/*
 * Binds a FaceDetectionSubFragment2$2 listener, a request code and an Error into a click handler.
 * FaceDetectionSubFragment2$2.onError builds it as the positive button of its final branch. Each
 * click hands the three captured values and the view to _lambda$onError$106, which closes the
 * dialog, calls the error jump URL and forwards the error to the parent's listener.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$2$$Lambda$8 implements View.OnClickListener {
    
    /**
     * Patch redirect checked at the top of each method; when PatchProxy.isSupport accepts it, the
     * dispatched call replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2$2 arg$1;
    private final String arg$2;
    private final Error arg$3;

    public FaceDetectionSubFragment2$2$$Lambda$8(FaceDetectionSubFragment2$2 listener, String requestCode, Error error) {
        this.arg$1 = listener;
        this.arg$2 = requestCode;
        this.arg$3 = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2$2 listener, String requestCode, Error error) {
        Object[] objArr = {listener, requestCode, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "143cb2f5bcaea6a489547032aeca1b6b", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "143cb2f5bcaea6a489547032aeca1b6b");
        }
        // Without a redirect, each call builds a new listener that holds its own three references.
        return new FaceDetectionSubFragment2$2$$Lambda$8(listener, requestCode, error);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ce88951b1c7748bbd2fd1f7a149a764b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ce88951b1c7748bbd2fd1f7a149a764b");
        } else {
            FaceDetectionSubFragment2$2._lambda$onError$106(this.arg$1, this.arg$2, this.arg$3, view);
        }
    }
}
