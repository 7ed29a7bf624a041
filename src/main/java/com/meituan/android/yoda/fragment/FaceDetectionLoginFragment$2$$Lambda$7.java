/*
 * A click listener holding a FaceDetectionLoginFragment$2 instance, a String and an Error. Each
 * click forwards them, with the clicked View, to the static
 * FaceDetectionLoginFragment$2._lambda$onError$28. Construction through the factory and each click
 * are first offered to PatchProxy, and the plain path runs only when isSupport answers false.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once with the other two fields; listed first here, yet passed last to the constructor
     * and to the helper.
     */
    private final Error error;
    private final FaceDetectionLoginFragment$2 outer;
    private final String text;

    public FaceDetectionLoginFragment$2$$Lambda$7(final FaceDetectionLoginFragment$2 outer, final String text, final Error error) {
        this.outer = outer;
        this.text = text;
        this.error = error;
    }

    /**
     * The array keeps the constructor order, outer, text, error. With no replacement the result is
     * a new listener; otherwise it is accessDispatch's result cast to View.OnClickListener.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer, final String text, final Error error) {
        final Object[] array = { outer, text, error };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "a2aaa771728e3e0488a6bdc9890d5fee", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$7.changeQuickRedirect, true, "a2aaa771728e3e0488a6bdc9890d5fee");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$7(outer, text, error);
    }

    @Override
    public void onClick(final View view) {
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "6425e3c15d84b15d9835003ae04f7e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$7.changeQuickRedirect, false, "6425e3c15d84b15d9835003ae04f7e47");
            // The early return keeps the helper below from running after a dispatched replacement.
            return;
        }
        // The same captured values go with every click, followed by the view that was clicked.
        FaceDetectionLoginFragment$2._lambda$onError$28(this.outer, this.text, this.error, view);
    }
}
