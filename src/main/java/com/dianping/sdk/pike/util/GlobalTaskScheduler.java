/*
 * Schedules Pike tasks from one shared place: getInstance lazily creates a shared instance, and
 * schedule passes each runnable to a single-thread scheduled executor with a delay in
 * milliseconds. Tasks therefore run one after another on one non-daemon thread named
 * "pike-global-thread".
 */
package com.dianping.sdk.pike.util;

import android.support.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 全局调度Pike的任务
 */
public class GlobalTaskScheduler {


    private ScheduledExecutorService executor;

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance,
     * which double-checked locking needs.
     */
    private volatile static GlobalTaskScheduler INSTANCE = null;

    public static GlobalTaskScheduler getInstance() {
        if (INSTANCE == null) {
            synchronized (GlobalTaskScheduler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalTaskScheduler();
                }
            }
        }
        return INSTANCE;
    }

    public GlobalTaskScheduler() {
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                SecurityManager s = System.getSecurityManager();
                ThreadGroup group = (s != null) ? s.getThreadGroup() :
                        Thread.currentThread().getThreadGroup();

                // A stack size of 0 tells Thread to ignore that parameter and use its default.
                Thread t = new Thread(group, r, "pike-global-thread", 0);
                // The new thread would otherwise inherit daemon status and priority from whichever
                // thread created it, so both are reset to fixed values here.
                if (t.isDaemon()) {
                    t.setDaemon(false);
                }
                if (t.getPriority() != Thread.NORM_PRIORITY) {
                    t.setPriority(Thread.NORM_PRIORITY);
                }
                return t;
            }
        });
    }

    public void schedule(Runnable task, long delay) {
        // The returned future is dropped, so a task cannot be cancelled through this method.
        executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}
