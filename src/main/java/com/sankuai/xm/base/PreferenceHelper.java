/*
 * Singleton ConfigFile over the "xm_sdk" private preferences: reads return the stored value or the
 * given default, and each put or remove is written at once with apply.
 */
package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ApplicationSingleton;
import com.sankuai.xm.extend.ConfigFile;

/**
 * The IM SDK's own preferences file ("xm_sdk"), in the application's private storage; it is also
 * the SDK's ConfigFile.
 */
public final class PreferenceHelper implements ConfigFile {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each call from the application singleton, so that singleton must be set first;
     * Android keeps one instance per name in a process.
     */
    public static SharedPreferences getPreferences() {
        return ApplicationSingleton.getInstance().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A null editor is ignored.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    @Override
    public String getString(String name, String defValue) {
        // defValue is returned when the name is absent; reading a name stored as another type
        // throws ClassCastException.
        return getPreferences().getString(name, defValue);
    }

    @Override
    public int getInt(String name, int defValue) {
        return getPreferences().getInt(name, defValue);
    }

    @Override
    public long getLong(String name, long defValue) {
        return getPreferences().getLong(name, defValue);
    }

    @Override
    public void put(String name, String value) {
        // Each put commits on its own; the value is in memory at once and reaches disk in the
        // background.
        apply(getPreferences().edit().putString(name, value));
    }

    @Override
    public void put(String name, int value) {
        apply(getPreferences().edit().putInt(name, value));
    }

    @Override
    public void put(String name, long value) {
        apply(getPreferences().edit().putLong(name, value));
    }

    @Override
    public void remove(String name) {
        apply(getPreferences().edit().remove(name));
    }
}
