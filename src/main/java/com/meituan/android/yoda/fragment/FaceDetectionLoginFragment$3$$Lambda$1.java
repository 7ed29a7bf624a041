/*
 * Click listener for the retry button of FaceDetectionLoginFragment$3's dialog, forwarding each
 * click with the saved task and the clicked view to FaceDetectionLoginFragment$3._lambda$run$30.
 * lambdaFactory$ builds a new instance unless PatchProxy returns a listener, and onClick likewise
 * lets PatchProxy take the click first.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$3$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$3 task;

    public FaceDetectionLoginFragment$3$$Lambda$1(FaceDetectionLoginFragment$3 task) {
        this.task = task;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionLoginFragment$3 task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "f0fdd253dfb1eb8406f5323e9ff7ccb1", 4611686018427387904L)) {
            // The dispatched result is cast to View.OnClickListener and returned in place of a new
            // instance.
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "f0fdd253dfb1eb8406f5323e9ff7ccb1");
        }
        return new FaceDetectionLoginFragment$3$$Lambda$1(task);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e9a5a155a22c40e1e3b1b4c668a67670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e9a5a155a22c40e1e3b1b4c668a67670");
            return;
        }
        // The clicked view is passed along even though only the task decides what happens.
        FaceDetectionLoginFragment$3._lambda$run$30(this.task, view);
    }
}
