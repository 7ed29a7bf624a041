/*
 * Wraps one DiskLruCache so that it can be emptied and keep working. The opening arguments are
 * kept so clear can reopen the cache, and remove maps a string key to a name the cache accepts.
 * Both methods are synchronized because clear replaces the cache object.
 */
package com.dianping.parrot.parrotlib.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Size-bounded disk store behind PageDiskCache, kept by a DiskLruCache in one directory.
 */
public class DiskCacheStore {

    private final File directory;
    private final int version;
    private final int maxKeys;
    private final long maxSize;
    /**
     * maxKeys goes to DiskLruCache.open in the place of the number of values per entry.
     */
    private DiskLruCache cache;

    private DiskCacheStore(File directory, int version, int maxKeys, long maxSize) throws IOException {
        this.directory = directory;
        this.version = version;
        this.maxKeys = maxKeys;
        this.maxSize = maxSize;
        this.cache = DiskLruCache.open(directory, version, maxKeys, maxSize);
    }

    public static DiskCacheStore open(File directory, int version, int maxKeys, long maxSize) throws IOException {
        return new DiskCacheStore(directory, version, maxKeys, maxSize);
    }

    /**
     * Deletes every entry; the store stays open and empty.
     */
    public synchronized void clear() throws IOException {
        cache.delete();
        // DiskLruCache.delete closes the cache as well as removing its files, so a new cache is
        // opened in its place.
        cache = DiskLruCache.open(directory, version, maxKeys, maxSize);
    }

    /**
     * DiskLruCache keys allow only [a-z0-9_-]{1,64}, so a URL is stored under its hash.
     */
    public synchronized boolean remove(String key) throws IOException {
        return cache.remove(keyOf(key));
    }

    private static String keyOf(String key) {
        // The hex of hashCode is 1 to 8 characters of 0-9a-f: "abc" becomes "17862", and a hash of
        // -1 becomes "ffffffff". Keys with equal hashCode share one entry.
        return Integer.toHexString(key.hashCode());
    }
}
