package com.sankuai.xm.extend;

/**
 * Receives the long link's traffic counts, bytes sent first and bytes received second.
 */
public interface StatsCallback {
    void logLcTrafficStatics(long sent, long received);
}
