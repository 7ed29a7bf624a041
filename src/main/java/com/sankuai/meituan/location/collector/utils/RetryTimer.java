/*
 * Repeats a task on a daemon Timer, first at once and then at a fixed interval, counting runs so
 * it can stop itself. Setters chain and are read when start runs. start always replaces any
 * earlier timer, and isRunning lets a task from a replaced timer tell that it is stale.
 */
package com.sankuai.meituan.location.collector.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task at a fixed interval until it is stopped or has run the most times allowed; in the
 * latter case the finish action runs once.
 */
public class RetryTimer {
    private long interval;
    /**
     * With the default, the run count never reaches the limit, so the task repeats until stop is
     * called.
     */
    private long maxCount = Long.MAX_VALUE;
    private Runnable task;
    private Runnable onFinish;
    private Timer timer;

    public RetryTimer setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public RetryTimer setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public RetryTimer setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public RetryTimer setMaxCount(long maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Runs the task now and then every interval, on the timer's thread. */
    public synchronized void start() {
        // Cancels any earlier run first, so one RetryTimer never has two timers firing.
        stop();
        // A daemon thread does not keep the process alive.
        final Timer current = new Timer("RetryTimer", true);
        timer = current;
        // The interval must be positive, since Timer.schedule throws IllegalArgumentException
        // otherwise; the default of 0 fails unless setInterval is called first.
        current.schedule(new TimerTask() {
            private long count;

            @Override
            public void run() {
                task.run();
                // count belongs to this start only. With maxCount 3 the task runs at 0, interval
                // and 2×interval, then stops. isRunning stops a task from a replaced timer from
                // cancelling the new one or running onFinish.
                if (++count >= maxCount && isRunning(current)) {
                    // Cancelling from inside the task lets this run finish but prevents any
                    // further runs.
                    stop();
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }
            }
        }, 0L, interval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized boolean isRunning(Timer current) {
        return timer == current;
    }
}
