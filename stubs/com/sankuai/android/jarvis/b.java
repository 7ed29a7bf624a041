/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis), under the short name
 * that its shrunk build gives its executor factory.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Jarvis's executor factory: a named thread, a named single-thread executor, a named pool, a named
 * scheduled pool, and the shared executor.
 */
public class b {
    public static Thread a(String name, Runnable target) {
        return JarvisExecutors.newThread(name, target);
    }

    public static ExecutorService a(String name) {
        return JarvisExecutors.newSingleThreadExecutor(name);
    }

    public static ExecutorService a(String name, int size) {
        return JarvisExecutors.newScheduledThreadPool(name, size);
    }

    public static Executor b(String name) {
        return JarvisExecutors.newCachedThreadPool(name);
    }

    public static ScheduledExecutorService b(String name, int coreSize) {
        return JarvisExecutors.newScheduledThreadPool(name, coreSize);
    }

    public static Executor b() {
        return ExecutorProvider.getExecutor();
    }
}
