/*
 * Each call writes one info line to logcat under the tag CatMonitor, such as "submit code=200
 * duration=35 {...}". A null details object is written as "null".
 */
package com.meituan.android.yoda.util;

import android.util.Log;

import com.google.gson.JsonObject;

/**
 * Reports a monitored command (its name, result code, duration in ms and details). The app has
 * no monitoring service, so the report goes to logcat.
 */
public final class CatMonitorUtil {

    private static final String TAG = "CatMonitor";

    private CatMonitorUtil() {
    }

    public static void monitor(String command, int code, int duration, JsonObject details) {
        Log.i(TAG, command + " code=" + code + " duration=" + duration + " " + details);
    }
}
