/*
 * Reads and writes the web container's boolean switches and hands out its offline storage, all
 * through the context held by KNBRuntime. Until that context is set, reads give the default and
 * writes are dropped.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * The web container's switches, kept in the "knb_config" preferences; a switch never set reads
 * as its default.
 */
public class KNBConfig {
    private static final String PREFERENCES = "knb_config";

    public static Context getContext() {
        return KNBRuntime.getRuntime().getContext();
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply writes to disk in the background, but the new value can be read from the same
            // preferences at once.
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /** The storage of the offline packages' configs, one per scope. */
    public static CIPStorageCenter getOfflineCIPStorageCenter() {
        return CIPStorageCenter.instance(getContext(), "knb_offline");
    }

    private static SharedPreferences preferences() {
        Context context = getContext();
        // Returns null while KNBRuntime has no context; both switch methods check for that.
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
