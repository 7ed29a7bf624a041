/*
 * Writes each reported event to the log as one info line under a fixed tag.
 */
package com.sankuai.meituan.android.knb.util;

import android.util.Log;

import java.util.Map;

/**
 * Reports the web container's events (offline package steps and hits) under a key. The
 * monitoring service that would collect them is not part of the app; the events go to the log.
 */
public class Reporter {
    private static final String TAG = "knb_report";

    public static void report(String key, Map<String, Object> values) {
        // The map is printed with its toString after the key.
        Log.i(TAG, key + " " + values);
    }
}
