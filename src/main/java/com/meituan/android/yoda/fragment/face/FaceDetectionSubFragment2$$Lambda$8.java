/*
 * Runnable that captures a FaceDetectionSubFragment2, a HashMap, a response string and a File, and
 * on run passes them in that order to the static _lambda$uploadFile$108. The factory and run each
 * let PatchProxy take over before doing their own work.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;

public final class FaceDetectionSubFragment2$$Lambda$8 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;
    /**
     * The field order differs from the constructor's parameter order. The constructor assigns by
     * name, so file still lands in imageFile and run passes it last.
     */
    private final File imageFile;
    private final HashMap params;
    private final String responseBody;

    /**
     * All four references are stored as given, without copying, so changes made to the map before
     * run executes are visible to the upload method.
     */
    public FaceDetectionSubFragment2$$Lambda$8(FaceDetectionSubFragment2 fragment, HashMap params, String responseBody, File file) {
        this.fragment = fragment;
        this.params = params;
        this.responseBody = responseBody;
        this.imageFile = file;
    }

    public static Runnable lambdaFactory$(FaceDetectionSubFragment2 fragment, HashMap params, String responseBody, File file) {
        // The values are packed in parameter order (fragment, params, responseBody, file), which
        // is the same order run uses later.
        Object[] args = new Object[]{fragment, params, responseBody, file};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9d88f3abb239b4540ceaa7ecbd5e7007", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9d88f3abb239b4540ceaa7ecbd5e7007");
        }
        return new FaceDetectionSubFragment2$$Lambda$8(fragment, params, responseBody, file);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d4ced8c0e2283d7cdba9b4792dfc3f6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d4ced8c0e2283d7cdba9b4792dfc3f6d");
            return;
        }
        FaceDetectionSubFragment2._lambda$uploadFile$108(this.fragment, this.params, this.responseBody, this.imageFile);
    }
}
