/*
 * Registry of Entity caches by key id; as an ILimitNotify it also carries that interface's
 * methods.
 */
package com.meituan.android.common.performance.cache;

import com.meituan.android.common.performance.statistics.Entity;

/**
 * Keeps the statistics caches by key and reports them.
 */
public interface ICacheManager extends ILimitNotify {

    ICache<Entity> registerCache(String keyId);

    void removeCache(String keyId);

    ICache<Entity> getCache(String keyId);

    void startCrashReport();

    void release();
}
