/*
 * Sends every error variant through Logger2.exception at ERROR, so all five give the same output.
 */
package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.log.Logger2;

/**
 * The SDK's error statistics: each caught error is written to the SDK log with its module and the
 * place that caught it. No monitoring server is reached.
 */
public final class MonitorStatistics {

    private MonitorStatistics() {
    }

    public static void report(String module, String where, Throwable t) {
        // ("im", "send", t) logs "im send: " followed by t, then t's stack trace; a "%" in where
        // makes it a format for t.
        Logger2.exception(module, t, where);
    }

    public static void reportError(String module, String where, Throwable t) {
        Logger2.exception(module, t, where);
    }

    public static void reportException(String module, String where, Throwable t) {
        Logger2.exception(module, t, where);
    }

    public static void logError(String module, String where, Throwable t) {
        Logger2.exception(module, t, where);
    }

    public static void logException(String module, String where, Throwable t) {
        Logger2.exception(module, t, where);
    }
}
