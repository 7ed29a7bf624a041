/*
 * Stand-in for the maker's cache SDK's string store: each value is kept in DPCache (a Bundle file
 * per key) and read back while it is younger than the given lifetime.
 */
package com.dianping.cache;

import android.os.Bundle;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps value under key in the type's folder; a null value removes the entry. */
    public boolean put(String key, String type, String value, long expiry, boolean ignored) {
        if (value == null) {
            DPCache.getInstance().remove(key, type, expiry);
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        return DPCache.getInstance().put(key, type, bundle, expiry);
    }

    /** The value kept under key, or null when absent or older than expiry. */
    public String getString(String key, String type, long expiry, boolean ignored) {
        Bundle bundle = DPCache.getInstance().get(key, type, expiry, Bundle.CREATOR);
        return bundle == null ? null : bundle.getString("value");
    }
}
