/*
 * One shared instance, created eagerly, logs events at info level and exceptions at error level
 * under a single tag.
 */
package com.meituan.android.loader.impl;

import android.util.Log;

/**
 * The loader's events (numbered steps of a file's download and check) and exceptions. No report
 * service is reachable, so each goes to the device log.
 */
public class DynReporter {

    private static final String TAG = "DynLoader";
    private static final DynReporter INSTANCE = new DynReporter();

    public static DynReporter getInstance() {
        return INSTANCE;
    }

    public void eventReport(DynFile dynFile, int event) {
        // A null file logs only the event number, for example "event 3".
        Log.i(TAG, "event " + event + (dynFile == null ? "" : " " + dynFile.name));
    }

    public void exceptionReport(Throwable throwable, String where) {
        Log.e(TAG, where, throwable);
    }
}
