/*
 * Runnable that reports the start of recording, with the video and screenshot paths fixed at
 * construction, to the recorder's listener and logs them. The task carries its own copies of the
 * path references, so it can be queued and run later.
 */
package com.sankuai.xm.recorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

/**
 * callback
 */
public final class ReportStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoRecorder recorder;
    private final String videoPath;
    private final String screenshotPath;

    public ReportStartTask(final VideoRecorder recorder, final String videoPath, final String screenshotPath) {
        this.recorder = recorder;
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b744db16ece8267c1500bb0d12fb684", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b744db16ece8267c1500bb0d12fb684", new Class[0], Void.TYPE);
        } else if (recorder.listener != null) {
            recorder.listener.reportStart(videoPath, screenshotPath);
            Logger2.log("reportStart videoPath: %s, screenshotPath: %s", videoPath, screenshotPath);
        }
    }
}
