/*
 * Contract for the limits a cache reads: maximum count, interval in milliseconds, a downgrade
 * switch and a refresh trigger.
 */
package com.dianping.picassoclient.config;

public interface CacheConfig {
    int getMaxCount();
    int getIntervalMs();
    boolean isDowngraded();
    void fetchConfig();
}
