/*
 * Stand-in for the analytics SDK's (judas) debug log: writes to logcat.
 */
package com.dianping.judas.util;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.d("judas", message);
    }
}
