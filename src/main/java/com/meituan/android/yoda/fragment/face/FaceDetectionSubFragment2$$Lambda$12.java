/*
 * Binds a FaceDetectionSubFragment2 and a List into a Runnable. When run, it hands both to the
 * static _lambda$null$91, after giving PatchProxy the chance to replace the call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class FaceDetectionSubFragment2$$Lambda$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * The raw List is stored as passed, with no copy on the normal factory path, so changes made
     * to that list before run executes are seen by _lambda$null$91.
     */
    private final List list;

    public FaceDetectionSubFragment2$$Lambda$12(FaceDetectionSubFragment2 fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2 fragment, List list) {
        // Both captured values go into the argument array in constructor order, so isSupport and
        // accessDispatch see the same two inputs the constructor would get.
        Object[] args = new Object[]{fragment, list};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9c8e2ca6206f64ff5ebaa00cf31779a4", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9c8e2ca6206f64ff5ebaa00cf31779a4");
        }
        return new FaceDetectionSubFragment2$$Lambda$12(fragment, list);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3459b1a5902f785507dca02afd5a188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3459b1a5902f785507dca02afd5a188");
            return;
        }
        FaceDetectionSubFragment2._lambda$null$91(this.fragment, this.list);
    }
}
