/*
 * One shared instance runs logcat in dump mode, filtered to one tag at one level. It reads the
 * output on a background thread named mrn-logcat and hands the collected text to a listener. Only
 * starting the process happens on the caller's thread, so only that step can throw to the caller.
 */
package com.meituan.android.mrn.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the device log (logcat) for MRN's debug panel.
 */
public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    /**
     * Receives the log text that was read.
     */
    public interface OnLogCatListener {
        void logContent(String log);
    }

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Dumps the log lines of the tag at the level (V, D, I, W, E) and hands their text
     * to the listener once read, on a background thread. Throws when logcat cannot be started.
     */
    public void reportLog(String tag, String level, final OnLogCatListener listener) throws IOException {
        // "-d" makes logcat dump and exit rather than follow, so the read loop below ends. "-s"
        // silences all other tags. Example: tag "MRN" with level "W" gives the filter "MRN:W",
        // which keeps W, E and higher for that tag. Error output is merged into the same stream,
        // so logcat's own errors end up in the text.
        final Process process = new ProcessBuilder("logcat", "-d", "-s", tag + ":" + level)
                .redirectErrorStream(true).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder content = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        content.append(line).append('\n');
                    }
                } catch (IOException e) {
                    BabelUtil.babel("[LogUtils@reportLog]", e);
                } finally {
                    IOUtil.closeQuietly(reader);
                    // The process is destroyed after reading whether or not reading failed.
                    process.destroy();
                }
                // Runs on the background thread, and also after a read error, with whatever was
                // read before it. A listener that touches views must move to the main thread
                // itself.
                listener.logContent(content.toString());
            }
        }, "mrn-logcat").start();
    }
}
