/*
 * Rate-limits uploads per user, file and mode to one per minute, through one process-wide
 * instance.
 */
package com.dianping.networklog;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards the uploads: the same user's file is sent at most once a minute.
 */
public class ExecutorHolder {
    private static final long MIN_INTERVAL = 60 * 1000;
    private static final ExecutorHolder instance = new ExecutorHolder();
    private final Map<String, Long> lastSent = new HashMap<>();

    public static ExecutorHolder getInstance() {
        return instance;
    }

    /**
     * Same singleton as getInstance.
     */
    public static ExecutorHolder getExecutor() {
        return instance;
    }

    public synchronized boolean checkRequest(FileRequest request) {
        // For example user "u1", file "123", not realtime gives the key "u1/123/false".
        String key = request.userId + "/" + request.fileName + "/" + request.isRealtime;
        long now = System.currentTimeMillis();
        Long last = lastSent.get(key);
        // Sent at t=0: at 30 s this returns false, at exactly 60 s it returns true, since 60000 is
        // not below MIN_INTERVAL.
        if (last != null && now - last < MIN_INTERVAL) {
            return false;
        }
        // Only accepted requests update the time, so rejected ones do not push the window out.
        lastSent.put(key, now);
        return true;
    }
}
