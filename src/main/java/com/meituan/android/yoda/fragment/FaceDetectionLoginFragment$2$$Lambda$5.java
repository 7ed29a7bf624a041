/*
 * A click listener that captures a FaceDetectionLoginFragment$2 instance and a String. On each
 * click it forwards them, with the clicked View, to the static
 * FaceDetectionLoginFragment$2._lambda$onError$26. Both the factory and onClick first ask
 * PatchProxy.isSupport whether to let accessDispatch act instead.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$2$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$2 outer;
    /**
     * Final and set once in the constructor, so repeated clicks on one listener all forward the
     * same value.
     */
    private final String text;

    public FaceDetectionLoginFragment$2$$Lambda$5(final FaceDetectionLoginFragment$2 outer, final String text) {
        this.outer = outer;
        this.text = text;
    }

    /**
     * Every call returns a fresh instance unless PatchProxy supplies one. The array order, outer
     * then text, must match what a replacement expects.
     */
    public static View.OnClickListener lambdaFactory$(final FaceDetectionLoginFragment$2 outer, final String text) {
        final Object[] array = { outer, text };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, true, "1fa1ee536ca733045ad81dd23792a8a3", 4611686018427387904L)) {
            return (View.OnClickListener)PatchProxy.accessDispatch(array, null, FaceDetectionLoginFragment$2$$Lambda$5.changeQuickRedirect, true, "1fa1ee536ca733045ad81dd23792a8a3");
        }
        return new FaceDetectionLoginFragment$2$$Lambda$5(outer, text);
    }

    @Override
    public void onClick(final View view) {
        // onClick's single parameter is the view, so that is all the array carries; this goes as
        // the target.
        final Object[] array = { view };
        final ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$2$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "4a4ce3122cee1a4ebf14a9367eceff2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, FaceDetectionLoginFragment$2$$Lambda$5.changeQuickRedirect, false, "4a4ce3122cee1a4ebf14a9367eceff2b");
            // Without this return, the helper below would also run after a replacement had handled
            // the click.
            return;
        }
        // Passes outer, then text, then the view, matching the order this helper is called with
        // here.
        FaceDetectionLoginFragment$2._lambda$onError$26(this.outer, this.text, view);
    }
}
