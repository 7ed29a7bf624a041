/*
 * Start and stop pair that TriggerManager calls on each signal source.
 */
package com.meituan.mars.android.libmain.locator.gears.trigger;

/**
 * A source of signal changes that TriggerManager starts and stops.
 */
public interface Trigger {
    void start();

    void stop();
}
