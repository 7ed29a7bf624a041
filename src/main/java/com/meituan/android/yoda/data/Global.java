/*
 * Static, thread-safe map from request code to its CallerPackage. A null key or package is ignored
 * on put, and a null key gives null on query and remove.
 */
package com.meituan.android.yoda.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's store of running verifications, by request code.
 */
public final class Global {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each method checks for null
     * first.
     */
    private static final ConcurrentHashMap<String, CallerPackage> PACKAGES = new ConcurrentHashMap<>();

    private Global() {
    }

    public static void put(String requestCode, CallerPackage callerPackage) {
        if (requestCode != null && callerPackage != null) {
            PACKAGES.put(requestCode, callerPackage);
        }
    }

    public static CallerPackage query(String requestCode) {
        return requestCode == null ? null : PACKAGES.get(requestCode);
    }

    public static CallerPackage remove(String requestCode) {
        return requestCode == null ? null : PACKAGES.remove(requestCode);
    }
}
