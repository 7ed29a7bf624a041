/*
 * Offers two ways to run work: on any IO thread, or on one ordered queue chosen by number.
 */
package com.sankuai.xm.threadpool;

/**
 * The thread pool that the host hands the IM SDK (ExtendProvider.getThreadPool): IO work, and
 * work that runs in order on a numbered queue.
 */
public interface ThreadPool {

    void runOnIOThread(Runnable runnable);

    void runOnQueueThread(int queue, Runnable runnable);
}
