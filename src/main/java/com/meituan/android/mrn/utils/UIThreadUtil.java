/*
 * A single static helper that runs a Runnable at once when already on the main thread, and
 * otherwise posts it to a main-looper Handler created on first need.
 */
package com.meituan.android.mrn.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class UIThreadUtil {
    private static volatile Handler sMainHandler;

    private UIThreadUtil() {
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // The handler is created without a lock. Two threads racing here may each create one, but
        // both post to the same main looper, so either works.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
