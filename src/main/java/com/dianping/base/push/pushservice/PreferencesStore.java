/*
 * Wraps one private SharedPreferences file with typed getters that fall back to a default, and
 * with setters that each write a single key.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the push service, read and written in the process that holds
 * PreferencesContentProvider.
 */
public class PreferencesStore {
    private final SharedPreferences preferences;

    private PreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call makes a new wrapper, but the platform hands back the same SharedPreferences per
     * file name within a process, so wrappers over one name see the same values.
     */
    public static PreferencesStore open(Context context, String name) {
        return new PreferencesStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read that follows in this process sees the value, but a crash right after may lose the
        // write.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
