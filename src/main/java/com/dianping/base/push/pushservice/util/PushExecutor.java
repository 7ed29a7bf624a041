/*
 * Shares one named worker thread across the push code, so the tasks submitted to it run one at a
 * time, in the order they were submitted.
 */
package com.dianping.base.push.pushservice.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push SDK's background thread, on which reports are built and sent.
 */
public class PushExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> new Thread(r, "push-executor"));

    private PushExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
