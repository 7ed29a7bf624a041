/*
 * Holds a FaceDetectionLoginFragment so that code expecting a Runnable can later call
 * FaceDetectionLoginFragment._lambda$onResume$20 on it, with lambdaFactory$ as the point of
 * creation and run as the trigger.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$1 implements Runnable {
    /**
     * Static hook read by both methods below; nothing in this class assigns it, so unless outside
     * code sets it the field stays null and the plain path runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$1(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new wrapper on every call, with no caching and no null check on fragment.
     */
    public static Runnable lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fa54e3534303d2fb1c3782cea64261b6", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fa54e3534303d2fb1c3782cea64261b6");
        }
        return new FaceDetectionLoginFragment$$Lambda$1(fragment);
    }

    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$1.changeQuickRedirect;
        // When a patch claims run, the return below skips the forward, so the fragment's own code
        // does not run for that call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c2ebea63f7a8a71307d16de3a59aaf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c2ebea63f7a8a71307d16de3a59aaf5");
            return;
        }
        // A null fragment passes through to the target unchanged.
        FaceDetectionLoginFragment._lambda$onResume$20(this.fragment);
    }
}
