/*
 * The window and count live in each instance, and the synchronized method updates them together
 * when several threads report.
 */
package com.meituan.android.common.kitefly;

import com.meituan.android.common.babel.Babel;

/**
 * Reports exceptions that an SDK caught, as crash logs under its name: at most maxCount within
 * each interval, so a failure that repeats does not flood the log.
 */
public class CatchException {

    private final String name;
    private final int maxCount;
    private final long interval;
    private long windowStart;
    private int count;

    public CatchException(String name, int maxCount, long interval) {
        this.name = name;
        this.maxCount = maxCount;
        this.interval = interval;
    }

    public synchronized void reportException(Throwable throwable) {
        long now = System.currentTimeMillis();
        // windowStart begins at 0, so the first call opens a window. Example: with maxCount 3 and
        // interval 60000, a fourth report in that minute is dropped, and a report 60000 ms or more
        // after the window began starts a new count.
        if (now - windowStart >= interval) {
            windowStart = now;
            count = 0;
        }
        if (count >= maxCount) {
            return;
        }
        Log log = LogUtils.reportLocalCrash(throwable);
        if (log != null) {
            count++;
            // reportLocalCrash makes a fresh optional map for each log: the name goes into it.
            log.optional.put("name", name);
            Babel.log(log);
        }
    }
}
