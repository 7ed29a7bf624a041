/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis): its entry class.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Jarvis's entry for scheduled work.
 */
public class Jarvis {
    public static ScheduledExecutorService newScheduledExecutor(String name) {
        return JarvisExecutors.newScheduledThreadPool(name, 1);
    }
}
