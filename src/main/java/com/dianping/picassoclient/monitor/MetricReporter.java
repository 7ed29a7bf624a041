package com.dianping.picassoclient.monitor;

/**
 * 监控上报接口
 */
public interface MetricReporter {

    /**
     * 监控上报
     */
    void report(String key, int resultSum, int ms, long sampling);

}
