/*
 * Writes the push channel's messages to the Android log under one tag: info level for progress,
 * and error level with the throwable's stack trace.
 */
package com.dianping.oppopush;

import android.util.Log;

/**
 * The OPPO push channel's log.
 */
public class PushLog {

    private static final String TAG = "OPPOPush";

    /**
     * Private, so the class is used only through its static methods.
     */
    private PushLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
