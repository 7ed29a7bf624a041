/*
 * Carries a FaceDetectionLoginFragment, a HashMap, a message and a File to a later run, which
 * passes them to FaceDetectionLoginFragment._lambda$uploadFile$41.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

// Lambda bridge; each method first defers to an installed Robust patch, if any.
public final class FaceDetectionLoginFragment$$Lambda$9 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are declared fragment, file, params, message, but the constructor and factory
     * take fragment, params, message, file, and the forward passes params, message, file after the
     * fragment.
     */
    private final FaceDetectionLoginFragment fragment;
    private final File file;
    /**
     * Raw HashMap held by reference and not copied, so entries the caller adds or removes before
     * run executes are what the target receives.
     */
    private final HashMap params;
    private final String message;

    /**
     * Nothing is null-checked; a null file or params reaches the target as is.
     */
    public FaceDetectionLoginFragment$$Lambda$9(FaceDetectionLoginFragment fragment, HashMap params, String message, File file) {
        this.fragment = fragment;
        this.params = params;
        this.message = message;
        this.file = file;
    }

    public static Runnable lambdaFactory$(FaceDetectionLoginFragment fragment, HashMap params, String message, File file) {
        // Boxed in parameter order, fragment, params, message, file, which is the order a patch
        // receives them.
        Object[] objArr = new Object[]{fragment, params, message, file};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$9.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1007cd5fa74638e6ca73d630a3d84a35", 4611686018427387904L)) {
            // A patch's result must be a Runnable or this cast throws ClassCastException.
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1007cd5fa74638e6ca73d630a3d84a35");
        }
        return new FaceDetectionLoginFragment$$Lambda$9(fragment, params, message, file);
    }

    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$$Lambda$9.changeQuickRedirect;
        // When a patch claims run, the return stops the forward below from running as well.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "98a11e1a8b3ad99f1e5d8e0649a13025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "98a11e1a8b3ad99f1e5d8e0649a13025");
            return;
        }
        FaceDetectionLoginFragment._lambda$uploadFile$41(this.fragment, this.params, this.message, this.file);
    }
}
