/*
 * Cancels a scheduled task through the handle it was given.
 */
package com.sankuai.xm.login.net.taskqueue;

/**
 * The scheduler that runs the registry's timed tasks; a task is cancelled by the handle it was
 * scheduled under.
 */
public interface Scheduler2 {

    void cancel(long handle);
}
