package com.dianping.imagemanager.utils;

/**
 * Memory cache sizing: the cache gets the app's large memory class divided by the divisor.
 */
public class CacheConfig {

    private final int memoryCacheDivisor;

    public CacheConfig(int memoryCacheDivisor) {
        this.memoryCacheDivisor = memoryCacheDivisor > 0 ? memoryCacheDivisor : 32;
    }

    public int getMemoryCacheDivisor() {
        return memoryCacheDivisor;
    }
}
