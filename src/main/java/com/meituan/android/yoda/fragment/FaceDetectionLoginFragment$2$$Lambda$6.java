/*
 * A click listener that captures a FaceDetectionLoginFragment$2 instance, a String and an Error.
 * On a click it forwards all three, plus the clicked View, to the static
 * FaceDetectionLoginFragment$2._lambda$onError$27. The factory and onClick each consult PatchProxy
 * first, and if it reports a replacement, accessDispatch runs in place of the plain path.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared before outer and text, but the constructor and factory both take it last; field
     * order does not affect any call here.
     */
    private final Error error;
    private final FaceDetectionLoginFragment$2 outer;
    private final String text;

    public FaceDetectionLoginFragment$2$$Lambda$6(final FaceDetectionLoginFragment$2 outer, final String text, final Error error) {
        this.outer = outer;
        this.text = text;
        this.error = error;
    }

    /**
     * The array order is outer, text, error, matching the constructor. A replacement that returns
     * something other than a listener fails at the cast.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer, final String text, final Error error) {
        final Object[] array = { outer, text, error };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "b5a888124830045559c2b5182c8ca2cb", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$6.changeQuickRedirect, true, "b5a888124830045559c2b5182c8ca2cb");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$6(outer, text, error);
    }

    @Override
    public void onClick(final View view) {
        // Only the clicked view goes to PatchProxy as an argument; the three captured values stay
        // on this, which is passed as the target.
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "389ab5b31d156acb202184a8023681d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$6.changeQuickRedirect, false, "389ab5b31d156acb202184a8023681d8");
            // Returning here skips the forward below once a replacement has run.
            return;
        }
        // Forwards outer, text and error in constructor order, then the view; every click on one
        // listener passes the same three values.
        FaceDetectionLoginFragment$2._lambda$onError$27(this.outer, this.text, this.error, view);
    }
}
