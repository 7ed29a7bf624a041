/*
 * Locates the log's files under files/networklog_v3, in "realtime" or "log" depending on setup,
 * and drives a NetworkLogger2 over them. The current file is named after today's start in
 * milliseconds, so updateLogger moves the logger to a new file when the day changes. setup must be
 * called first; until then getLogDir is null, hasSpaceLeft is false and the summary is empty. Size
 * and switch lookups have no configuration behind them and answer from the key or with true.
 */
package com.dianping.networklog;

import android.content.Context;

import java.io.File;

/**
 * The log's files: one per day in the log directory, named by the day's start in milliseconds.
 * Also answers the size and report switches that the writer asks for.
 */
public class LogStats {
    private File logDir;

    public void setup(Context context, boolean realtime) {
        // realtime true gives files/networklog_v3/realtime, otherwise files/networklog_v3/log;
        // mkdirs makes both levels.
        logDir = new File(new File(context.getFilesDir(), "networklog_v3"), realtime ? "realtime" : "log");
        logDir.mkdirs();
    }

    public String getLogDir() {
        return logDir == null ? null : logDir.getAbsolutePath();
    }

    public String getLogDirPath() {
        return getLogDir();
    }

    public String getCurrentFileName() {
        return String.valueOf(LogUtils2.getTodayStartMillis());
    }

    /**
     * No size is configured apart from the defaults: the key, a default size as text, is the size.
     */
    public long getSizeOf(String key) {
        // For example "1024" gives 1024; a non-numeric key throws NumberFormatException.
        return Long.parseLong(key);
    }

    /**
     * No report switch is configured in this app, so every day's key is enabled.
     */
    public boolean isEnabled(String key) {
        return true;
    }

    public boolean hasSpaceLeft() {
        // Usable space must exceed AppEnv.minFreeSpace strictly.
        return logDir != null && logDir.getUsableSpace() > AppEnv.minFreeSpace;
    }

    /**
     * After a settings change: the logger takes the current interval and today's file.
     */
    public void prepare(NetworkLogger2 logger) {
        logger.setInterval(AppEnv.interval);
        updateLogger(logger);
    }

    public void updateLogger(NetworkLogger2 logger) {
        logger.setChannel(getCurrentFileName());
    }

    public void attachLogger(NetworkLogger2 logger) {
        updateLogger(logger);
    }

    public void flushLogger(NetworkLogger2 logger) {
        logger.flush();
    }

    /**
     * Moves what was written so far to the given file; the logger starts its file afresh.
     */
    public void rollFile(NetworkLogger2 logger, String filePath) {
        // The flush comes first so buffered records reach the file before it is moved.
        logger.flush();
        new File(logger.getLogFilePath()).renameTo(new File(filePath));
    }

    public File getLogFile(String fileName) {
        File file = new File(logDir, fileName);
        // null for a missing file or a directory of that name.
        return file.isFile() ? file : null;
    }

    /**
     * "name:kb|name:kb" over the files in the log directory.
     */
    public String getFileSummary() {
        StringBuilder builder = new StringBuilder();
        File[] files = logDir == null ? null : logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (builder.length() > 0) {
                    builder.append('|');
                }
                // Two files named a and b give "a:x|b:y", where x and y come from
                // LogUtils2.bytesToKb.
                builder.append(file.getName()).append(':').append(LogUtils2.bytesToKb(file.length()));
            }
        }
        return builder.toString();
    }

    /**
     * The text of a file to send as it is, once the logger has written out its buffer.
     */
    public String buildPayload(String fileName, String sessionId, NetworkLogger2 logger) {
        // Flushing first makes the returned text include records that were still buffered;
        // sessionId is not used.
        logger.flush();
        File file = getLogFile(fileName);
        return file == null ? "" : FileUtil2.readFileToString(file);
    }
}
