/*
 * Holds one FaceDetectionLoginFragment$2 instance and acts as a click listener that hands it, with
 * the clicked View, to the static FaceDetectionLoginFragment$2._lambda$onError$25. Before building
 * an instance or handling a click, it checks with PatchProxy. When PatchProxy answers true,
 * accessDispatch runs in place of the plain path.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;

    public FaceDetectionLoginFragment$2$$Lambda$4(final FaceDetectionLoginFragment$2 outer) {
        this.outer = outer;
    }

    /**
     * Without a replacement, each call builds a new listener around outer; otherwise
     * accessDispatch's result is cast to View.OnClickListener.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer) {
        final Object[] array = { outer };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "555f10a23632b14a110a22cc921a982c", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$4.changeQuickRedirect, true, "555f10a23632b14a110a22cc921a982c");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$4(outer);
    }

    @Override
    public void onClick(final View view) {
        // The array holds just the view, and the listener itself goes to PatchProxy as the target
        // beside it.
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "e67d0883f0c1bdb0bbf0578d9d4f4db8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$4.changeQuickRedirect, false, "e67d0883f0c1bdb0bbf0578d9d4f4db8");
            // Stops here so the forward below is skipped once a replacement has handled the click.
            return;
        }
        FaceDetectionLoginFragment$2._lambda$onError$25(this.outer, view);
    }
}
