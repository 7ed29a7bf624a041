/*
 * A click listener that keeps a FaceDetectionLoginFragment$2 instance and one String. On each
 * click it passes both, plus the clicked View, to the static
 * FaceDetectionLoginFragment$2._lambda$onError$22. Creation and clicks each go through a
 * PatchProxy check first.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;
    /**
     * Fixed at construction, so every click on one listener forwards the same text.
     */
    private final String text;

    public FaceDetectionLoginFragment$2$$Lambda$2(final FaceDetectionLoginFragment$2 outer, final String text) {
        this.outer = outer;
        this.text = text;
    }

    /**
     * The array keeps the constructor order, outer then text, so a replacement sees them that way.
     * The null target and true mark this as the static call.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer, final String text) {
        final Object[] array = { outer, text };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "a14967a0779347bab6058f7e30a245f2", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$2.changeQuickRedirect, true, "a14967a0779347bab6058f7e30a245f2");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$2(outer, text);
    }

    @Override
    public void onClick(final View view) {
        // Only the clicked view goes in the array; the captured fields are not in it, and the
        // listener itself is passed as the target instead.
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$2.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "70015417df70e19102a3977ea3a69dc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$2.changeQuickRedirect, false, "70015417df70e19102a3977ea3a69dc1");
            // Returning here means the handler below does not also run after a dispatched
            // replacement.
            return;
        }
        // The captured values come first and the clicked view last, in the order this call passes
        // them.
        FaceDetectionLoginFragment$2._lambda$onError$22(this.outer, this.text, view);
    }
}
