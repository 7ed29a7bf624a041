/*
 * Defers a call to FaceDetectionLoginFragment._lambda$null$34 until run is invoked, carrying only
 * the fragment captured by lambdaFactory$.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so every run of one instance targets the same
     * fragment.
     */
    private final FaceDetectionLoginFragment fragment;

    public FaceDetectionLoginFragment$$Lambda$11(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a fresh instance per call unless a patch supplies its own Runnable, which is cast
     * and fails with ClassCastException if it is not one.
     */
    public static Runnable lambdaFactory$(FaceDetectionLoginFragment fragment) {
        Object[] objArr = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ca6ba0fc92fffc08866872388c2e3618", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ca6ba0fc92fffc08866872388c2e3618");
        }
        return new FaceDetectionLoginFragment$$Lambda$11(fragment);
    }

    public void run() {
        // Empty because run takes no parameters; a patch reaches the captured fragment only
        // through the this argument.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$11.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d89431991ca785418403b2966c77371d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d89431991ca785418403b2966c77371d");
            return;
        }
        FaceDetectionLoginFragment._lambda$null$34(this.fragment);
    }
}
