/*
 * Turns a FaceDetectionLoginFragment into a View.OnClickListener whose clicks go, together with
 * the clicked view, to FaceDetectionLoginFragment._lambda$configFapButton$42; lambdaFactory$ makes
 * the listener and the view calls onClick later.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$10 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once at construction and never reassigned, so the listener stays bound to the
     * fragment it was made with.
     */
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$10(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$10.changeQuickRedirect;
        // The true flag pairs with the null target because the factory is static; its string key
        // differs from the one onClick passes, so a patch can replace either method on its own.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6b5381b2d6e76f48c2c43c231c422609", 4611686018427387904L)) {
            // The patch's result is cast to View.OnClickListener, so a patch that returns any
            // other type fails here with ClassCastException.
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6b5381b2d6e76f48c2c43c231c422609");
        }
        return new FaceDetectionLoginFragment$$Lambda$10(fragment);
    }

    public void onClick(View view) {
        // The clicked view is boxed as the only argument a patch receives.
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$10.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e9bbe7811a8876f4a1072fea1de29ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e9bbe7811a8876f4a1072fea1de29ae5");
            return;
        }
        FaceDetectionLoginFragment._lambda$configFapButton$42(this.fragment, view);
    }
}
