/*
 * Declares the single call through which one crash report's five fields are handed over.
 */
package com.meituan.crashreporter.crash;

/**
 * Sends a crash report: the flattened stack trace, the process it happened in, where it was
 * caught and whether the app caught it.
 */
public interface CrashSender {
    void send(String stackTrace, String processName, String errorEntry, boolean caught, boolean immediately);
}
