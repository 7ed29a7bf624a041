/*
 * Contract for timing one page's load between a start call and an end call.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

/**
 * The load-time measure of one page: start when the page is created, end when it is shown.
 */
public interface ILoadingTimeStatistics {

    void start();

    void end();
}
