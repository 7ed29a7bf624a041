/*
 * Answers configuration lookups from local storage only. init must first run with a non-null
 * context; until then storage is null and every lookup reports no configuration. register reaches
 * the callback form of accessCache, which reads the type's key from the shared storage and calls
 * the callback on the caller's thread.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Map;

/**
 * Horn, the remote configuration that the SDKs read by type. Each type's last configuration is
 * kept in the "horn" storage channel, and register and accessCache answer from it. No Horn server
 * is reachable in this build, so a callback hears only what is stored on this device.
 */
public class Horn {
    private static final String CHANNEL = "horn";
    private static volatile CIPStorageCenter storage;
    static volatile boolean isDebug;

    public static void init(Context context) {
        if (storage == null && context != null) {
            storage = CIPStorageCenter.instance(context, CHANNEL);
        }
    }

    public static void debug(Context context, boolean debug) {
        init(context);
        isDebug = debug;
    }

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    /**
     * Tells the callback the type's configuration at once: enabled with the stored text, or not
     * enabled with an empty one when none is stored.
     */
    public static void register(String type, HornCallback callback, Map<String, Object> params) {
        // A null or empty type never calls the callback, while accessCache with a null type still
        // answers not enabled.
        if (!TextUtils.isEmpty(type)) {
            accessCache(type, callback);
        }
    }

    /** The stored configuration of the type, or null when there is none (or Horn is not started). */
    public static String accessCache(String type) {
        // Read once into a local so the null check and the read use the same instance.
        CIPStorageCenter center = storage;
        return center == null || type == null ? null : center.getString(type, null);
    }

    public static void accessCache(String type, HornCallback callback) {
        if (callback == null) {
            return;
        }
        String config = accessCache(type);
        callback.onChanged(config != null, config == null ? "" : config);
    }
}
