// Stand-in for the arbiter hook SDK's entry: its debug switch and its error report (the SDK sends
// reports to its monitoring service, which is not in this app: they go to the log).
package com.sankuai.meituan.arbiter.hook;

import android.os.Bundle;
import android.util.Log;

/**
 * The hook SDK's switches and reports.
 */
public class ArbiterHook {
    private static final String TAG = "ArbiterHook";
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void reportError(String key, Throwable error) {
        reportError(key, error, null);
    }

    public static void reportError(String key, Throwable error, Bundle extras) {
        Log.e(TAG, key + (extras != null ? " " + extras : ""), error);
    }
}
