/*
 * Stores string key-value pairs in one named storage channel under the non-user cache config. Each
 * method does nothing, or returns an empty string, when the context is null.
 */
package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

/**
 * 持久化存储
 */
public final class SharedConfig {

    /**
     * SP文件名
     */
    private static String KEY_SHARED_NAME = "jsbridge_storage";

    public static void putSharedValue(Context context, String key, String value) {
        if (context != null) {
            CIPStorageCenter.instance(context, KEY_SHARED_NAME).setString(key, value, CIPStorageConfig.CONFIG_NON_USER_CACHE);
        }
    }

    public static String getSharedValue(Context context, String key) {
        // A missing key and a null context both give the empty string, so callers cannot tell an
        // absent key from a stored empty value.
        return context != null ? CIPStorageCenter.instance(context, KEY_SHARED_NAME).getString(key, "", CIPStorageConfig.CONFIG_NON_USER_CACHE) : "";
    }

    public static void removeSharedValue(Context context, String key) {
        if (context != null) {
            CIPStorageCenter.instance(context, KEY_SHARED_NAME).remove(key, CIPStorageConfig.CONFIG_NON_USER_CACHE);
        }
    }

    public static void clearSharedValue(Context context) {
        if (context != null) {
            // Clears the whole channel at once, so every key written by this class is lost, not
            // just one.
            CIPStorageCenter.instance(context, KEY_SHARED_NAME).removeChannelObject();
        }
    }
}
