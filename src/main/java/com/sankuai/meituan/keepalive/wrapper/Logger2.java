/*
 * Sink for tagged messages, numeric id/value pairs and errors, with a release hook.
 */
package com.sankuai.meituan.keepalive.wrapper;

public interface Logger2 {
    void logMessage(String tag, String message);
    void logNumeric(int id, long value);
    void logError(String tag, Throwable tr);
    void release();
}
