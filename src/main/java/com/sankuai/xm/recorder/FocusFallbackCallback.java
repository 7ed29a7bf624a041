/*
 * Auto-focus callback that, on success, hands the recorder and the recorder's own camera field to
 * VideoRecorder.handleAutoFocus. A failed focus does nothing.
 */
package com.sankuai.xm.recorder;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对焦回调，对焦成功后使用录像器持有的相机
 */
public final class FocusFallbackCallback implements Camera.AutoFocusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoRecorder recorder;

    public FocusFallbackCallback(final VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onAutoFocus(final boolean success, final Camera camera) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, "ad508feae2fb061b8aef17d44246c30c", 6917529027641081856L, new Class[]{boolean.class, Camera.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), camera}, this, changeQuickRedirect, false, "ad508feae2fb061b8aef17d44246c30c", new Class[]{boolean.class, Camera.class}, Void.TYPE);
        } else if (success) {
            // The camera argument of the callback is ignored here. Whatever recorder.camera holds
            // when focus completes is used, so a camera swapped or cleared in the meantime is what
            // reaches handleAutoFocus.
            VideoRecorder.handleAutoFocus(recorder, recorder.camera);
        }
    }
}
