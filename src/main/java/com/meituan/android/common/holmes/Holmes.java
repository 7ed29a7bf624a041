/*
 * Writes each tagged line to the Android log at info level, under the caller's tag; nothing is
 * kept or sent.
 */
package com.meituan.android.common.holmes;

import android.util.Log;

/**
 * Stand-in for the Holmes diagnosis SDK's log entry point: its upload service is not part of the
 * app, so each tagged line goes to the device log under its tag.
 */
public class Holmes {

    public static void log(String tag, String data) {
        Log.i(tag, data);
    }
}
