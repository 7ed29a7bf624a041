/*
 * Two static helpers that log an error through FLog under the caller's tag. One takes a throwable
 * and uses the fixed message "caught"; the other takes a message alone.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;

/**
 * Reports an error that MRN caught and went on after.
 */
public class BabelUtil {

    private BabelUtil() {
    }

    public static void babel(String tag, Throwable throwable) {
        FLog.e(tag, "caught", throwable);
    }

    public static void babel(String tag, String message) {
        FLog.e(tag, message);
    }
}
