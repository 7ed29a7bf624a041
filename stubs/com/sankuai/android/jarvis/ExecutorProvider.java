/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis): the shared executor.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.Executor;

/**
 * The executor shared by small background jobs.
 */
public class ExecutorProvider {
    private static final Executor SHARED = JarvisExecutors.newCachedThreadPool("jarvis-shared");

    public static Executor getExecutor() {
        return SHARED;
    }
}
