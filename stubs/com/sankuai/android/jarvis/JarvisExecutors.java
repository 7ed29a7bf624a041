/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis), which no registry
 * serves: named threads and java.util.concurrent pools whose threads carry the given name.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named threads and pools.
 */
public class JarvisExecutors {
    private static ThreadFactory named(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, name + "-" + count.incrementAndGet());
    }

    /** A thread of the given name, not yet started. */
    public static Thread newThread(String name, Runnable target) {
        return new Thread(target, name);
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(named(name));
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory factory) {
        return Executors.newSingleThreadExecutor(factory);
    }

    public static ExecutorService newCachedThreadPool(String name) {
        return Executors.newCachedThreadPool(named(name));
    }

    public static ExecutorService newCachedThreadPool(String name, ThreadFactory factory) {
        return Executors.newCachedThreadPool(factory);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int coreSize) {
        return Executors.newScheduledThreadPool(coreSize, named(name));
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int coreSize, ThreadFactory factory) {
        return Executors.newScheduledThreadPool(coreSize, factory);
    }
}
