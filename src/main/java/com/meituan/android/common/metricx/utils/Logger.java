/*
 * One shared logger per tag; d builds its line only when Log.isLoggable allows debug for the tag.
 */
package com.meituan.android.common.metricx.utils;

import android.util.Log;

/**
 * The metrics SDKs' debug loggers, one per SDK tag; a line is the given parts joined by spaces.
 */
public class Logger {

    private static final Logger BABEL = new Logger("Babel");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getBabelLogger() {
        return BABEL;
    }

    public void d(Object... parts) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            StringBuilder line = new StringBuilder();
            for (Object part : parts) {
                // The separator tests the built length, so an empty first part means the next part
                // gets no space; null parts print as "null".
                line.append(line.length() == 0 ? "" : " ").append(part);
            }
            Log.d(tag, line.toString());
        }
    }
}
