/*
 * Starts its HandlerThread on first request and keeps it for the process; synchronized so
 * concurrent first calls still start only one.
 */
package com.dianping.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background looper for the process's small jobs that should stay off the main thread.
 */
public final class LooperUtils {

    private static HandlerThread thread;

    private LooperUtils() {
    }

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("dp-background");
            thread.start();
        }
        return thread.getLooper();
    }
}
