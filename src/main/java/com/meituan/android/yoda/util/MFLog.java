/*
 * The "Yoda" tag only switches network tracing on and off; net and t write under the tag the
 * caller passes.
 */
package com.meituan.android.yoda.util;

import android.util.Log;

/**
 * The SDK's log: network traces and other tagged lines.
 */
public final class MFLog {

    private static final String TAG = "Yoda";

    private MFLog() {
    }

    /**
     * On when the "Yoda" log tag is set to DEBUG (adb shell setprop log.tag.Yoda DEBUG).
     */
    public static boolean isDebug() {
        // Checked on every call, so changing the property takes effect without a restart.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void net(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void t(String tag, String message) {
        // Always written at info level, whatever isDebug says.
        Log.i(tag, message);
    }
}
