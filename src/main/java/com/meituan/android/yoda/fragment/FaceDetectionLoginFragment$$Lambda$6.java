/*
 * Adapts a FaceDetectionLoginFragment into a View.OnClickListener that forwards clicks and their
 * view to FaceDetectionLoginFragment._lambda$onVerifyError$38, created through lambdaFactory$.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; the listener cannot be pointed at another fragment afterwards.
     */
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$6(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Allocates a new listener per unpatched call, so identity checks between two results fail.
     */
    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$6.changeQuickRedirect;
        // Null target with the true flag marks the static factory; the fragment is the sole boxed
        // argument.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5e22b579897af792df99fe4ab2b7e40c", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5e22b579897af792df99fe4ab2b7e40c");
        }
        return new FaceDetectionLoginFragment$$Lambda$6(fragment);
    }

    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$6.changeQuickRedirect;
        // Once a patch claims the click, the forward below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f4646eccfab77d289804e8f5507ed77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f4646eccfab77d289804e8f5507ed77");
            return;
        }
        // The view is passed on untouched, null included.
        FaceDetectionLoginFragment._lambda$onVerifyError$38(this.fragment, view);
    }
}
