/*
 * Contract for a network logger: configuration setters, recording events and request timings,
 * flushing, and queries for the log file path, current time and key index.
 */
package com.dianping.networklog;

public interface NetworkLogger {

    void setChannel(String channel);

    void setCallback(LogCallback callback);

    void recordEvent(String namespace, String tag, int level, String message, int logcat);

    void recordRequest(int statusCode, String tag, long startTime, long endTime, String remark, long costTime, boolean succeeded, String targeIp);

    void flush();

    String getLogFilePath();

    void setInterval(long milliSeconds);

    void setLogLevel(int level);

    void setEnabled(boolean enabled);

    long getCurrentTime();

    int indexOfKey(String pageName, String key);

}
