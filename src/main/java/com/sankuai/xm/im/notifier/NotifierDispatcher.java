/*
 * Static helper that posts a notifier task to the UI thread through the shared TaskScheduler.
 */
package com.sankuai.xm.im.notifier;

import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

/**
 * Delivers the SDK's listener callbacks on the main thread.
 */
public final class NotifierDispatcher {

    private NotifierDispatcher() {
    }

    public static void dispatch(NotifierTask task) {
        // A null task is dropped silently.
        if (task != null) {
            TaskScheduler.getInstance().runOnUiThread(task);
        }
    }
}
