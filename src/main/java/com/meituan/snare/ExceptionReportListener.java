/*
 * Called by ExceptionInfo.report once for each crash that its strategy lets through.
 */
package com.meituan.snare;

/**
 * Receives the reports of uncaught exceptions of one registered exception handler.
 */
public interface ExceptionReportListener {

    void report(ExceptionReport report);
}
