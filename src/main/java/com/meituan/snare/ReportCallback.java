/*
 * Called on the crashing thread; the same report object reaches every receiver.
 */
package com.meituan.snare;

/**
 * Receives the reports of one registered exception handler.
 */
public interface ReportCallback {

    void report(Report report);
}
