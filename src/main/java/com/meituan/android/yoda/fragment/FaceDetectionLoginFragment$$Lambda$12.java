/*
 * Carries a FaceDetectionLoginFragment and a List to a later run, which hands both to
 * FaceDetectionLoginFragment._lambda$null$32 in that order.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionLoginFragment fragment;
    /**
     * Raw List stored by reference and not copied: whatever the caller changes in it before run
     * executes is what the target sees.
     */
    private final List list;

    public FaceDetectionLoginFragment$$Lambda$12(FaceDetectionLoginFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment fragment, List list) {
        // Arguments are boxed in parameter order, fragment then list, and a patch receives them in
        // that order.
        Object[] objArr = new Object[]{fragment, list};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "38a7612987e10cb1983a65db297070f4", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "38a7612987e10cb1983a65db297070f4");
        }
        return new FaceDetectionLoginFragment$$Lambda$12(fragment, list);
    }

    public void run() {
        // No arguments to box; the list travels only as a field of this wrapper.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf37fa5e2f8729f281a75bb7c835a5b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf37fa5e2f8729f281a75bb7c835a5b2");
            return;
        }
        // Neither fragment nor list is checked for null before the hand-off.
        FaceDetectionLoginFragment._lambda$null$32(this.fragment, this.list);
    }
}
