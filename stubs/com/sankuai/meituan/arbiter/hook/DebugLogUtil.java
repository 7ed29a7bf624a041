// Stand-in for the arbiter hook SDK's debug log: written only in the SDK's debug mode.
package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

/**
 * The hook SDK's debug log.
 */
public class DebugLogUtil {
    private static final String TAG = "ArbiterHook";

    public static void d(String message) {
        if (ArbiterHook.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message, Throwable error) {
        if (ArbiterHook.isDebug()) {
            Log.e(TAG, message, error);
        }
    }
}
