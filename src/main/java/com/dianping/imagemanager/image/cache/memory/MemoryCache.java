package com.dianping.imagemanager.image.cache.memory;

import android.support.v4.util.LruCache;

import com.dianping.imagemanager.base.ImageConfig2;

/**
 * The encoded bytes of recently decoded images, by decode key, so that a second decode of the
 * same file or stream skips reading it; capped at the heap divided by the cache divisor.
 */
public class MemoryCache {

    private static final MemoryCache INSTANCE = new MemoryCache();

    private final LruCache<String, byte[]> cache;

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    private MemoryCache() {
        long limit = Runtime.getRuntime().maxMemory() / ImageConfig2.getInstance().getCacheSettings().getMemoryCacheDivisor();
        cache = new LruCache<String, byte[]>((int) Math.min(Integer.MAX_VALUE, Math.max(limit, 1024 * 1024))) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    public byte[] get(String key) {
        if (key == null || !ImageConfig2.getInstance().isMemoryCacheEnabled()) {
            return null;
        }
        return cache.get(key);
    }

    public void put(String key, byte[] bytes) {
        if (key != null && bytes != null && ImageConfig2.getInstance().isMemoryCacheEnabled()) {
            cache.put(key, bytes);
        }
    }
}
