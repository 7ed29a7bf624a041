/*
 * Wraps a FaceDetectionSubFragment2 in a Runnable whose run calls the static _lambda$onResume$87
 * with that fragment. The factory and run each first offer the call to PatchProxy, and each skips
 * its own body when PatchProxy takes it.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$1 implements Runnable {
    /**
     * Static hook shared by every instance of this class; like any static reference field, it is
     * null unless assigned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$1(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$1.changeQuickRedirect;
        // When isSupport accepts the call, the object returned by accessDispatch is cast to
        // Runnable and returned in place of a new instance.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3519a8abdcc83a8202cd1fecdc950963", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3519a8abdcc83a8202cd1fecdc950963");
        }
        return new FaceDetectionSubFragment2$$Lambda$1(fragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$1.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8c6114e4a38254b8ebfbc43a64fa046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b8c6114e4a38254b8ebfbc43a64fa046");
            return;
        }
        FaceDetectionSubFragment2._lambda$onResume$87(this.fragment);
    }
}
