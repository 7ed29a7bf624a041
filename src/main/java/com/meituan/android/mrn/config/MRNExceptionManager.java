/*
 * Finds the exception callback for a bundle or business name, preferring callbacks registered per
 * bundle, then per-business ones cached from earlier lookups, then one loaded by business name
 * through ServiceLoader and cached. Every method touching the two static maps is synchronized
 * static, so all share the class lock.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRNExceptionManager {
    /**
     * Filled only by the lookup below; nothing here removes entries.
     */
    private static Map<String, IMRNExceptionCallback> bizExceptionCallbackMap = new HashMap<>();

    private static Map<String, IMRNExceptionCallback> bundleExceptionCallbackMap = new HashMap<>();

    public static synchronized void registerMRNExceptionCallback(String bundleName, IMRNExceptionCallback exceptionCallback) {
        // Empty names or null callbacks are ignored; a repeated name replaces the earlier
        // callback.
        if (TextUtils.isEmpty(bundleName) || exceptionCallback == null) {
            return;
        }

        bundleExceptionCallbackMap.put(bundleName, exceptionCallback);
    }

    public static synchronized void unRegisterMRNExceptionCallback(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }

        bundleExceptionCallbackMap.remove(bundleName);
    }

    public static synchronized IMRNExceptionCallback getMRNExceptionCallback(String bundleName, String bizName) {
        // A bundle entry wins even when bizName is also given.
        if (!TextUtils.isEmpty(bundleName) && bundleExceptionCallbackMap.containsKey(bundleName)) {
            return bundleExceptionCallbackMap.get(bundleName);
        }

        if (TextUtils.isEmpty(bizName)) {
            return null;
        }

        if (bizExceptionCallbackMap.containsKey(bizName)) {
            return bizExceptionCallbackMap.get(bizName);
        }

        // Returns null without caching, so a call after initialization can still load.
        if (!ServiceLoader.isInitialized()) {
            return null;
        }
        List<IMRNExceptionCallback> exceptionInterfaceList = ServiceLoader.loadServices(IMRNExceptionCallback.class, bizName);

        if (exceptionInterfaceList != null && exceptionInterfaceList.size() > 0) {
            // Only the first loaded service is kept; an empty result is not cached and is retried
            // next time.
            IMRNExceptionCallback result = exceptionInterfaceList.get(0);
            bizExceptionCallbackMap.put(bizName, result);
            return result;
        }

        return null;
    }
}
