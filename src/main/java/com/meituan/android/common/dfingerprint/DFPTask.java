/*
 * Hands every caller the same single-thread executor, created on first use.
 */
package com.meituan.android.common.dfingerprint;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;

/**
 * The device fingerprint's background work: one worker thread that its collectors share.
 */
public class DFPTask {
    private static volatile ExecutorService executor;

    public static ExecutorService obtainExecutor() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside it stops racing first calls from creating two executors.
        if (executor == null) {
            synchronized (DFPTask.class) {
                if (executor == null) {
                    executor = JarvisExecutors.newSingleThreadExecutor("dfp-task");
                }
            }
        }
        return executor;
    }
}
