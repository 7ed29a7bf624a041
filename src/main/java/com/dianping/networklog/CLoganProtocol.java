/*
 * Singleton NetworkLogger that turns each record into one JSON line, buffers it, and appends the
 * buffer to directory/fileName. recordEvent must come first, because flush keeps the buffer in
 * memory while directory is null. A record triggers a flush once interval milliseconds have passed
 * since the last flush, and setChannel flushes before switching files so buffered lines land in
 * the file that was current when they were recorded. All state is guarded by the instance's
 * monitor.
 */
package com.dianping.networklog;

import android.util.Log;

import com.meituan.android.time.SntpClock;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the log records as JSON lines to the current file of the log directory. Records are
 * buffered and written at least every interval and on flush. With enabled set, each record is also
 * handed to the callback.
 */
public class CLoganProtocol implements NetworkLogger {
    private static final CLoganProtocol instance = new CLoganProtocol();
    /**
     * Pending JSON lines, each ended by '\n', not yet appended to the file.
     */
    private final StringBuilder buffer = new StringBuilder();
    private String directory;
    private String fileName;
    private long interval;
    /**
     * Time of the last flush attempt; 0 at start, so the first record is flushed at once.
     */
    private long lastWrite;
    private int level;
    private boolean enabled;
    private LogCallback callback;

    public static CLoganProtocol getInstance() {
        return instance;
    }

    /**
     * Written in Java, so it is there on every device.
     */
    public static boolean isAvailable() {
        return true;
    }

    /**
     * Opens the log: directory, file name, flush interval; the user id and level come in the
     * remaining arguments.
     */
    @Override
    public synchronized void recordEvent(String logDir, String currentFile, int flushInterval, String userId, int logLevel) {
        this.directory = logDir;
        this.fileName = currentFile;
        this.interval = flushInterval;
        this.level = logLevel;
        // Creates the directory before any flush needs it; userId is not stored.
        new File(logDir).mkdirs();
    }

    /**
     * Switches to another file of the directory.
     */
    @Override
    public synchronized void setChannel(String channel) {
        // Same name: no flush, no change, so repeated calls with today's name are cheap.
        if (!channel.equals(fileName)) {
            flush();
            fileName = channel;
        }
    }

    @Override
    public synchronized void recordRequest(int type, String text, long time, long localTime, String threadName,
            long threadId, boolean mainThread, String params) {
        JSONObject line = new JSONObject();
        try {
            // Short keys: f type, c text, l time, d localTime, n thread name, i thread id, m main
            // thread, s the current level, which is copied in at record time.
            line.put("f", type).put("c", text).put("l", time).put("d", localTime).put("n", threadName)
                    .put("i", threadId).put("m", mainThread).put("s", level);
            if (params != null) {
                line.put("t", params);
            }
        } catch (Exception e) {
            // A record that can't be encoded is dropped without touching the buffer.
            return;
        }
        buffer.append(line).append('\n');
        if (enabled && callback != null) {
            callback.onLog(line.toString(), Log.DEBUG);
        }
        // For example with interval 10000, a record at 12 s after the last flush triggers a write,
        // while one at 9 s only buffers.
        if (System.currentTimeMillis() - lastWrite >= interval) {
            flush();
        }
    }

    @Override
    public synchronized void flush() {
        // Set before the early return, so even an empty or directory-less flush restarts the
        // interval.
        lastWrite = System.currentTimeMillis();
        if (buffer.length() == 0 || directory == null) {
            return;
        }
        try (Writer writer = new FileWriter(getLogFilePath(), true)) {
            writer.write(buffer.toString());
            // Cleared only after the write succeeded; on an IOException the lines stay buffered
            // for the next flush.
            buffer.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String getLogFilePath() {
        // "" until recordEvent has set a directory.
        return directory == null ? "" : new File(directory, fileName).getAbsolutePath();
    }

    @Override
    public synchronized void setInterval(long milliSeconds) {
        this.interval = milliSeconds;
    }

    @Override
    public synchronized void setLogLevel(int newLevel) {
        this.level = newLevel;
    }

    @Override
    public synchronized void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    @Override
    public synchronized void setCallback(LogCallback logCallback) {
        this.callback = logCallback;
    }

    @Override
    public long getCurrentTime() {
        // SNTP-corrected time, as opposed to the device clock used for the flush interval.
        return SntpClock.currentTimeMillis();
    }

    /**
     * Records are not indexed by key: -1, not found.
     */
    @Override
    public int indexOfKey(String pageName, String key) {
        return -1;
    }
}
