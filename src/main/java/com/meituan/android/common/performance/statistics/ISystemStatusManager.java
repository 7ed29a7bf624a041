/*
 * Lifecycle contract for a module manager: init prepares it, start begins collecting, release
 * frees it, and stopWithConfig applies the configuration once it has arrived.
 */
package com.meituan.android.common.performance.statistics;

/**
 * A module manager that PerformanceManager starts; stopWithConfig runs once the server
 * configuration has arrived and turns the module off when the configuration disables it.
 */
public interface ISystemStatusManager {

    void init();

    void start();

    void release();

    void stopWithConfig();
}
