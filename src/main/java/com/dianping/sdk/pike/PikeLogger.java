/*
 * Writes at info level under one fixed tag and puts the caller's tag in the text: log("conn",
 * "open") gives "conn: open".
 */
package com.dianping.sdk.pike;

import android.util.Log;

/**
 * The pike client's log, written to logcat under "pike".
 */
public class PikeLogger {

    public static void log(String tag, String message) {
        Log.i("pike", tag + ": " + message);
    }
}
