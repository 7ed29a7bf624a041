/*
 * Runnable that reports a finished recording to the recorder's listener, with its paths, duration,
 * length and frame size, then logs them. The listener is read at run time, so nothing is reported
 * or logged if it is null then.
 */
package com.sankuai.xm.recorder;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

/**
 * callback
 */
public final class ReportEndTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VideoRecorder recorder;
    private final Pair<Integer, Integer> size;
    private final String videoPath;
    private final String screenshotPath;
    private final int duration;
    private final int length;

    public ReportEndTask(final VideoRecorder recorder, final Pair<Integer, Integer> size, final String videoPath, final String screenshotPath, int duration, int length) {
        this.recorder = recorder;
        this.size = size;
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
        this.duration = duration;
        this.length = length;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62cfafabe54d7504621925a6be8eb5ee", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62cfafabe54d7504621925a6be8eb5ee", new Class[0], Void.TYPE);
        } else if (recorder.listener != null) {
            // A null size is reported as 0 × 0 rather than skipping the event.
            short width = 0;
            short height = 0;
            if (size != null) {
                // Narrowing to short keeps only the low 16 bits. A width of 40000 would arrive as
                // -25536, while ordinary frame sizes up to 32767 pass unchanged.
                width = (short) size.first.intValue();
                height = (short) size.second.intValue();
            }
            // The bit rate 450000 and frame rate 30 are fixed constants passed for every
            // recording, not values measured from the file.
            recorder.listener.reportEnd(videoPath, screenshotPath, duration, length, width, height, 450000, 30);
            Logger2.log("reportEnd videoPath: %s, screenshotPath: %s, duration: %d, len: %d, w: %d,h: %d", videoPath, screenshotPath, duration, length, width, height);
        }
    }
}
