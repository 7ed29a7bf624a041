/*
 * Click listener for the cancel button of FaceDetectionLoginFragment$3's upload-failure dialog.
 * onClick hands the saved task and view to _lambda$run$31, which dismisses the dialog, unblocks
 * the flow and opens the cancel URL. lambdaFactory$ creates one per call unless PatchProxy
 * supplies the listener.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$3$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$3 task;

    public FaceDetectionLoginFragment$3$$Lambda$2(FaceDetectionLoginFragment$3 task) {
        this.task = task;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment$3 task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "b0e480db3cfd5d075ef2454b67476ae7", 4611686018427387904L)) {
            // A listener returned by PatchProxy replaces the one this factory would build.
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "b0e480db3cfd5d075ef2454b67476ae7");
        }
        return new FaceDetectionLoginFragment$3$$Lambda$2(task);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6e77f84ea324d4f30848017acbe31f47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6e77f84ea324d4f30848017acbe31f47");
            return;
        }
        FaceDetectionLoginFragment$3._lambda$run$31(this.task, view);
    }
}
