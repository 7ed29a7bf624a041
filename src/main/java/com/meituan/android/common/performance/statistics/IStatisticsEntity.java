/*
 * Contract for a statistics module: set up its cache, free it, and give the key it is registered
 * under.
 */
package com.meituan.android.common.performance.statistics;

/**
 * A statistics module that owns one cache, registered under its key.
 */
public interface IStatisticsEntity {

    void init();

    void release();

    String getKey();
}
