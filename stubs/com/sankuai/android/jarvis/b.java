/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis), under the short name
 * that its shrunk build gives its executor factory.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Jarvis's executor factory: a named thread, a named single-thread executor, a named pool, a named
 * scheduled pool, a pool of the given shape, and the shared executor.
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

    public static ThreadPoolExecutor a(String name, int coreSize, int maxSize, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory) {
        return new ThreadPoolExecutor(coreSize, maxSize, keepAlive, unit, queue, factory);
    }

    public static ThreadPoolExecutor a(String name, int coreSize, int maxSize, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory, RejectedExecutionHandler handler) {
        return new ThreadPoolExecutor(coreSize, maxSize, keepAlive, unit, queue, factory, handler);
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
