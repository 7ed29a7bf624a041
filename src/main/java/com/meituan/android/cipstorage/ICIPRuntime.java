package com.meituan.android.cipstorage;

/**
 * Main and IO tasks are queued separately, so removeMainTask and removeIOTask each clear only
 * their own queue.
 */
public interface ICIPRuntime {
    /**
     * 在UI线程中post一个任务
     */
    void postMainTask(Runnable r);

    /**
     * 在UI线程中post一个任务
     * @param delayMs 延迟执行的毫秒数
     */
    void postMainTaskDelay(Runnable r, long delayMs);

    /**
     * 在IO线程中post一个任务
     */
    void postIOTask(Runnable r);

    /**
     * 在IO线程中post一个任务
     * @param delayMs 延迟执行的毫秒数
     */
    void postIOTaskDelay(Runnable r, long delayMs);

    /**
     * 按间隔执行任务
     * @param intervalMs 任务的间隔毫秒数
     */
    @Deprecated
    void postIntervalTask(Runnable r, long intervalMs, boolean idleRequired);

    /**
     * 清除一个UI线程的任务
     */
    void removeMainTask(Runnable r);

    /**
     * 清除一个IO线程的任务
     */
    void removeIOTask(Runnable r);

    void postAsyncTask(Runnable r);
}
