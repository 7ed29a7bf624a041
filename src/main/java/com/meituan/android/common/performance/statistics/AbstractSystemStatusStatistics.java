/*
 * Both start and stop do nothing and return true; subclasses override them to do the switching.
 */
package com.meituan.android.common.performance.statistics;

/**
 * Base of the statistics that are switched on and off with the pages (fps, traffic, customize).
 */
public abstract class AbstractSystemStatusStatistics extends AbstractStatisticsEntity {

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
