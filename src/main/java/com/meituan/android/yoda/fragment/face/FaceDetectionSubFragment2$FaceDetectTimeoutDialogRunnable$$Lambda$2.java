/*
 * Adapts a FaceDetectTimeoutDialogRunnable to View.OnClickListener. lambdaFactory$ wraps the
 * runnable, and each click hands that runnable and the clicked view to the static _lambda$run$86
 * on the runnable's class. Both methods first ask PatchProxy whether a patch covers the call and,
 * if so, return its result and skip their own body.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once at construction and final, so every click on a view using this listener
     * targets the same runnable.
     */
    private final FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable;

    public FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$2(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable dialogRunnable) {
        Object[] objArr = {dialogRunnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a35fc9ec6321c8a62a05c0e86608db96", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a35fc9ec6321c8a62a05c0e86608db96");
        }
        // Each call builds a new listener; nothing is cached between calls.
        return new FaceDetectionSubFragment2$FaceDetectTimeoutDialogRunnable$$Lambda$2(dialogRunnable);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b51a8b18bf898fba4e2745c7f73bd81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b51a8b18bf898fba4e2745c7f73bd81");
            return;
        }
        FaceDetectionSubFragment2.FaceDetectTimeoutDialogRunnable._lambda$run$86(this.dialogRunnable, view);
    }
}
