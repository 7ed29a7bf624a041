/*
 * Single shared cached thread pool; tasks run at once on an idle or new thread named
 * "mars-background", and the threads are daemons, so they do not keep the JVM from exiting.
 */
package com.meituan.mars.android.libmain.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The location SDK's pool for network and file work off the locate thread.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mars-background");
        thread.setDaemon(true);
        return thread;
    });

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * There is no queue limit: each task that finds no idle thread gets a new one.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
