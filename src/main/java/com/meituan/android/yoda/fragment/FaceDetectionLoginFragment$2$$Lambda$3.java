/*
 * A click listener that keeps one FaceDetectionLoginFragment$2 instance. On each click it passes
 * that instance and the clicked View to the static
 * FaceDetectionLoginFragment$2._lambda$onError$23. The factory and onClick both defer to
 * PatchProxy when it reports a replacement for their key.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;

    public FaceDetectionLoginFragment$2$$Lambda$3(final FaceDetectionLoginFragment$2 outer) {
        this.outer = outer;
    }

    /**
     * Returns a new listener bound to outer unless PatchProxy.isSupport is true, in which case
     * accessDispatch's result is cast to View.OnClickListener.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer) {
        final Object[] array = { outer };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "8eb0c4ebc74e2a561ba833f63ea1751c", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$3.changeQuickRedirect, true, "8eb0c4ebc74e2a561ba833f63ea1751c");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$3(outer);
    }

    @Override
    public void onClick(final View view) {
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "556e30584df0f479163a33c6a8376ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$3.changeQuickRedirect, false, "556e30584df0f479163a33c6a8376ce7");
            // The early return keeps the handler below from also running after a dispatched
            // replacement.
            return;
        }
        FaceDetectionLoginFragment$2._lambda$onError$23(this.outer, view);
    }
}
