/*
 * Names the four places a channel can keep data, from two flags, and turns each into the name part
 * that keeps their stores apart. The constructor is private, so these four constants are the only
 * instances and configs can be compared with ==.
 */
package com.meituan.android.cipstorage;

/**
 * Where a value or file of a channel is kept: user-related or not, storage (kept) or cache (may be
 * cleared). Each configuration of a channel is a store of its own.
 */
public class CIPStorageConfig {
    public static final CIPStorageConfig CONFIG_NON_USER_STORAGE = new CIPStorageConfig(false, false);
    public static final CIPStorageConfig CONFIG_NON_USER_CACHE = new CIPStorageConfig(false, true);
    public static final CIPStorageConfig CONFIG_USER_STORAGE = new CIPStorageConfig(true, false);
    public static final CIPStorageConfig CONFIG_USER_CACHE = new CIPStorageConfig(true, true);
    public static final CIPStorageConfig DEFAULT_CONFIG = CONFIG_NON_USER_STORAGE;

    public final boolean userRelated;
    public final boolean cache;

    private CIPStorageConfig(boolean userRelated, boolean cache) {
        this.userRelated = userRelated;
        this.cache = cache;
    }

    /** The part of a store's name or directory that tells this configuration apart. */
    String dirName() {
        // Cache flag first, then user flag: CONFIG_USER_CACHE gives "cache_user" and
        // DEFAULT_CONFIG gives "storage_nonuser".
        return (cache ? "cache" : "storage") + "_" + (userRelated ? "user" : "nonuser");
    }
}
