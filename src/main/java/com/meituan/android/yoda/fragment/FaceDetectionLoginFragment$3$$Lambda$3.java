/*
 * Runnable that FaceDetectionLoginFragment$3._lambda$run$30 posts to the main handler. Its run()
 * calls _lambda$null$29, which dismisses the dialog, clears verifyFlowBlock and calls info() on
 * the fragment. The factory and run() both let PatchProxy take over first.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionLoginFragment$3$$Lambda$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment$3 task;

    public FaceDetectionLoginFragment$3$$Lambda$3(FaceDetectionLoginFragment$3 task) {
        this.task = task;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment$3 task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, "b0e340ea10c25f979b8726799a0ef0ee", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, "b0e340ea10c25f979b8726799a0ef0ee");
        }
        return new FaceDetectionLoginFragment$3$$Lambda$3(task);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31691387991a976674afa2db653aa792", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31691387991a976674afa2db653aa792");
            return;
        }
        // Runs on the main handler after the retry click has returned, not inside it.
        FaceDetectionLoginFragment$3._lambda$null$29(this.task);
    }
}
