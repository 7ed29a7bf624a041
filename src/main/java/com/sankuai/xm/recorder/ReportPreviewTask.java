/*
 * Runnable that tells the recorder's listener the preview has started and logs it. The listener is
 * looked up when the task runs, so a listener set after posting still receives the event.
 */
package com.sankuai.xm.recorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

/**
 * callback
 */
public final class ReportPreviewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoRecorder recorder;

    public ReportPreviewTask(final VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4b8d2aa2057134ad37b2f5239984434", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4b8d2aa2057134ad37b2f5239984434", new Class[0], Void.TYPE);
        } else if (recorder.listener != null) {
            recorder.listener.reportPreview();
            Logger2.log("reportPreview");
        }
    }
}
