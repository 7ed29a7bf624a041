/*
 * Writes push log lines to the platform log: at info level through log and at error level through
 * logError.
 */
package com.dianping.base.push.pushservice;

import android.util.Log;

/**
 * The push SDK's log.
 */
public class PushLogger {

    private PushLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
