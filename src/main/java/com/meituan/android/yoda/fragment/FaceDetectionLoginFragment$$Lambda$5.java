/*
 * Binds a FaceDetectionLoginFragment, a message and an Error into a View.OnClickListener; a click
 * passes all three plus the clicked view to FaceDetectionLoginFragment._lambda$onVerifyError$37.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are declared error, fragment, message, but the constructor, factory and forward
     * all take fragment, message, error; that parameter order is the one callers and patches
     * depend on.
     */
    private final Error error;
    private final FaceDetectionLoginFragment fragment;
    private final String message;

    /**
     * Stores references as given, with no null checks and no copy of error.
     */
    public FaceDetectionLoginFragment$$Lambda$5(FaceDetectionLoginFragment fragment, String message, Error error) {
        this.fragment = fragment;
        this.message = message;
        this.error = error;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment, String message, Error error) {
        // Boxed in parameter order so a patch receives fragment, message, error.
        Object[] objArr = new Object[]{fragment, message, error};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bce602e3247e499b46073c5916f8ec8a", 4611686018427387904L)) {
            // A patch must return a View.OnClickListener or the cast throws ClassCastException.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bce602e3247e499b46073c5916f8ec8a");
        }
        return new FaceDetectionLoginFragment$$Lambda$5(fragment, message, error);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$5.changeQuickRedirect;
        // If a patch claims the click, the return keeps the target from also running.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9d249d9d10f415465d9dc20ae1ebddaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9d249d9d10f415465d9dc20ae1ebddaa");
            return;
        }
        // Forwards fragment, message, error, then view.
        FaceDetectionLoginFragment._lambda$onVerifyError$37(this.fragment, this.message, this.error, view);
    }
}
