/*
 * Every message is written at info level under the tag dianping.
 */
package com.dianping.util;

import android.util.Log;

/**
 * One-line logging to logcat under a fixed tag.
 */
public class Logger {
    private static final String TAG = "dianping";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
