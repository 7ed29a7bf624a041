/*
 * Click listener holding a FaceDetectionSubFragment2 that sends each click and its View to the
 * static _lambda$processError$109. Unlike the processError listener that also captures a message
 * and an Error, it carries only the fragment.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FaceDetectionSubFragment2$$Lambda$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FaceDetectionSubFragment2 fragment;

    public FaceDetectionSubFragment2$$Lambda$9(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(FaceDetectionSubFragment2 fragment) {
        Object[] args = new Object[]{fragment};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$9.changeQuickRedirect;
        // A true result from isSupport means the patched factory supplies the listener, cast back
        // to View.OnClickListener.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a161ad24f6fcafed13212eb73c1b22f3", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a161ad24f6fcafed13212eb73c1b22f3");
        }
        return new FaceDetectionSubFragment2$$Lambda$9(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] args = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionSubFragment2$$Lambda$9.changeQuickRedirect;
        // Dispatching and then returning keeps the normal handler from running after the
        // replacement has handled the click.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9f871889789100b8e5763da250662ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9f871889789100b8e5763da250662ad");
            return;
        }
        // This runs on the thread that dispatches the click, normally the Android main thread; no
        // threading is added here.
        FaceDetectionSubFragment2._lambda$processError$109(this.fragment, view);
    }
}
