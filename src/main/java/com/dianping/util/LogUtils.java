/*
 * Holds one static level, INFO by default; debug and error check it before writing.
 */
package com.dianping.util;

import android.util.Log;

/**
 * Logcat with a level gate: a message goes out when its level is at least the current one.
 */
public class LogUtils {
    private static int level = Log.INFO;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static boolean isLevelEnabled(int checkLevel) {
        // Uses android.util.Log's ordering: at the default INFO, ERROR passes and DEBUG is
        // dropped.
        return checkLevel >= level;
    }

    public static void debug(String tag, String message) {
        if (isLevelEnabled(Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (isLevelEnabled(Log.ERROR)) {
            Log.e(tag, message);
        }
    }
}
