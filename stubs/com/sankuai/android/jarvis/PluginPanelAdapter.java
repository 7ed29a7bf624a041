/*
 * Stand-in for Jarvis, the thread-pool SDK (com.sankuai.android.jarvis), under the second name
 * that its shrunk build gives its thread factory.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Named threads and single-thread executors, as b makes them.
 */
public class PluginPanelAdapter {
    public static Thread newThread(String name, Runnable target) {
        return b.a(name, target);
    }

    public static ExecutorService newExecutor(String name) {
        return b.a(name);
    }
}
