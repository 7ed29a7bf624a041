/*
 * Binds a FaceDetectionLoginFragment, a message and an Error into a View.OnClickListener; a click
 * hands all three and the clicked view to FaceDetectionLoginFragment._lambda$processError$40.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field declaration order is error, fragment, message, while the constructor, factory and
     * forward use fragment, message, error; keep those three in step when changing any one.
     */
    private final Error error;
    private final FaceDetectionLoginFragment fragment;
    private final String message;

    /**
     * References are stored as passed, without null checks or copying.
     */
    public FaceDetectionLoginFragment$$Lambda$8(FaceDetectionLoginFragment fragment, String message, Error error) {
        this.fragment = fragment;
        this.message = message;
        this.error = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment, String message, Error error) {
        // Boxed as fragment, message, error, the order a patch receives them.
        Object[] objArr = new Object[]{fragment, message, error};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5d27b54778f786e1053aea101cbee7f6", 4611686018427387904L)) {
            // A patch result that is not a View.OnClickListener makes this cast throw
            // ClassCastException.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5d27b54778f786e1053aea101cbee7f6");
        }
        return new FaceDetectionLoginFragment$$Lambda$8(fragment, message, error);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$8.changeQuickRedirect;
        // A claimed click returns here and the target does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8ffadc5070f6bcbfb3a146e34baf435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8ffadc5070f6bcbfb3a146e34baf435");
            return;
        }
        // Forwards fragment, message, error, then view.
        FaceDetectionLoginFragment._lambda$processError$40(this.fragment, this.message, this.error, view);
    }
}
