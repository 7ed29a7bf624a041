/*
 * Funnels tasks from any thread into one shared single-thread executor, so they run one at a time
 * in the order they were given.
 */
package com.meituan.mars.android.libmain.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The location SDK's log writer thread: tasks run one after another, in order.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mars-log");
        // A daemon thread, so queued tasks never keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
