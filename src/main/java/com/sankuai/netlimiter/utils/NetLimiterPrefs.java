/*
 * Reads and writes the net limiter's toast switch in its own private preferences file.
 */
package com.sankuai.netlimiter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ApplicationSingleton;

/**
 * The net limiter's stored settings: whether a toast tells of each limit switch change.
 */
public final class NetLimiterPrefs {

    private static final String PREFS_NAME = "netlimiter_settings";
    private static final String KEY_SHOW_TOAST = "show_toast";

    private NetLimiterPrefs() {
    }

    public static boolean isShowToast() {
        // Off until something sets it.
        return prefs().getBoolean(KEY_SHOW_TOAST, false);
    }

    public static void setShowToast(boolean showToast) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        prefs().edit().putBoolean(KEY_SHOW_TOAST, showToast).apply();
    }

    /**
     * The preferences are fetched on each call, so the application singleton must be set before
     * any of these methods run.
     */
    private static SharedPreferences prefs() {
        return ApplicationSingleton.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
