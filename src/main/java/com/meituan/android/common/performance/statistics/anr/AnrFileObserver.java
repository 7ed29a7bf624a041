/*
 * Bridges Android's file-change callbacks to the ANR watchdog. FileObserver calls onEvent on its
 * own background thread for each event in the mask, and onEvent turns the event into one absolute
 * path for AnrWatchDog.onAnrEvent.
 */
package com.meituan.android.common.performance.statistics.anr;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches the system's ANR trace file (or its folder) and hands each written trace to the
 * watchdog, which then collects the ANR.
 */
public class AnrFileObserver extends FileObserver {

    private final AnrWatchDog anrWatchDog;
    /**
     * Kept because FileObserver reports names relative to the watched path, not as full paths.
     */
    private final String path;

    public AnrFileObserver(AnrWatchDog anrWatchDog, String path, int mask) {
        super(path, mask);
        this.anrWatchDog = anrWatchDog;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        if (anrWatchDog == null) {
            return;
        }
        // A watched folder names the written file; a watched file gives no name.
        anrWatchDog.onAnrEvent(file == null ? path : new File(path, file).getAbsolutePath());
    }
}
