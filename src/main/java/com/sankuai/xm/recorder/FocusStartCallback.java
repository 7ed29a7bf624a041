/*
 * Auto-focus callback that, on success, hands the recorder and the camera passed into the callback
 * to VideoRecorder.handleAutoFocus. A failed focus does nothing.
 */
package com.sankuai.xm.recorder;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对焦回调，对焦成功后使用回调传入的相机
 */
public final class FocusStartCallback implements Camera.AutoFocusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoRecorder recorder;

    public FocusStartCallback(final VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onAutoFocus(final boolean success, final Camera camera) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, "6e7132d474df202687c9d7b680d62205", 6917529027641081856L, new Class[]{boolean.class, Camera.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, "6e7132d474df202687c9d7b680d62205", new Class[]{boolean.class, Camera.class}, Void.TYPE);
        } else if (success) {
            // Unlike the fallback variant, this uses the camera that reported the focus result
            // rather than recorder.camera. That ties the handling to the device that actually
            // focused, even if the recorder's field has changed.
            VideoRecorder.handleAutoFocus(recorder, camera);
        }
    }
}
