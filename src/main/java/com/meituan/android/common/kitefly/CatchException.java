package com.meituan.android.common.kitefly;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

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
            Map<String, Object> optional = new HashMap<>(log.optional);
            optional.put("name", name);
            Babel.log(new Log.Builder(log.log).tag(log.tag).status(log.status).reportChannel(log.reportChannel)
                    .ts(log.ts).optional(optional).build());
        }
    }
}
