/*
 * Joins a tag's message parts with single spaces and passes the text to FLog at info or error
 * level.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;

/**
 * MRN's log lines: a tag and its messages joined with spaces.
 */
public class LoganUtil {

    private LoganUtil() {
    }

    public static void i(String tag, Object... messages) {
        FLog.i(tag, join(messages));
    }

    public static void e(String tag, Throwable throwable, Object... messages) {
        FLog.e(tag, join(messages), throwable);
    }

    /**
     * No messages, or a null array, give "". A null element appears as "null". A space is added
     * only once the text is non-empty, so join("", "x") gives "x" and join("a", 1, null) gives "a
     * 1 null".
     */
    static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(message);
            }
        }
        return builder.toString();
    }
}
