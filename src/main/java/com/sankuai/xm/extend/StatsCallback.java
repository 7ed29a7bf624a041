package com.sankuai.xm.extend;

/**
 * Receives traffic counts, bytes received first and bytes sent second.
 */
public interface StatsCallback {
    void reportTraffic(long rxBytes, long txBytes);
}
