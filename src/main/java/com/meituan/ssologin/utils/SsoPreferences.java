/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Until init(Context)
 * runs, writes are silently dropped and reads return the caller's default. The handle is static
 * and set only once, so later init calls with other contexts change nothing. Writes use apply(),
 * which updates memory at once and saves to disk in the background.
 */
package com.meituan.ssologin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SsoPreferences {

    public static SsoPreferences instance;

    private static String PREFS_NAME = "SSO_LOGIN_BASE_PREFERENCES";

    private static SharedPreferences prefs;

    public SsoPreferences() {

    }

    public void init(Context context) {
        // The first non-null context wins; its file handle serves all later calls for the life of
        // the process.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SsoPreferences getInstance() {
        if (instance == null) {
            synchronized (SsoPreferences.class) {
                if (instance == null) {
                    instance = new SsoPreferences();
                }
            }
        }
        return instance;
    }

    public void putString2(final String key, final String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(final String key, final String defaultValue) {
        if (prefs != null) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public void putLong2(final String key, final long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLong(final String key, final long defaultValue) {
        return (prefs != null) ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    public void remove2(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
