/*
 * Carries a SharedPreferences file's entries into a CIPStorageCenter, with one typed setter per
 * value type, and wraps a center in an adapter object. importFromSP reads the whole file at once,
 * copies every entry and only then clears the file, so a setter that throws midway leaves the file
 * whole for the next try.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ContextSingleton;

import java.util.Map;
import java.util.Set;

/**
 * Moves a store that used to live in the app's SharedPreferences into a CIP storage channel; an
 * instance stands for a preferences-style store kept in one channel.
 */
public class CIPStorageSPAdapter {
    private final CIPStorageCenter center;

    private CIPStorageSPAdapter(CIPStorageCenter center) {
        this.center = center;
    }

    /** The preferences-style store over {@code center}. */
    public static CIPStorageSPAdapter adapter(CIPStorageCenter center) {
        // Each call makes a new adapter; nothing is cached or shared between calls.
        return new CIPStorageSPAdapter(center);
    }

    /**
     * Copies every entry of the preferences file spName into center under the same key and type,
     * then empties the file, so a later import cannot overwrite newer values.
     */
    @SuppressWarnings("unchecked")
    public static void importFromSP(CIPStorageCenter center, CIPStorageConfig config, String spName) {
        Context context = ContextSingleton.getInstance();
        // With no context there is no file to open, so a missing center, context or name ends the
        // import with nothing copied or cleared.
        if (center == null || context == null || spName == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        // An empty file has nothing to copy and is not rewritten.
        if (all.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                center.setString(entry.getKey(), (String) value, config);
            } else if (value instanceof Integer) {
                center.setInteger(entry.getKey(), (Integer) value, config);
            } else if (value instanceof Long) {
                center.setLong(entry.getKey(), (Long) value, config);
            } else if (value instanceof Float) {
                center.setFloat(entry.getKey(), (Float) value, config);
            } else if (value instanceof Boolean) {
                center.setBoolean(entry.getKey(), (Boolean) value, config);
            } else if (value instanceof Set) {
                center.setStringSet(entry.getKey(), (Set<String>) value, config);
            }
        }
        // apply empties the in-memory preferences at once and writes to disk later without
        // blocking the caller.
        sp.edit().clear().apply();
    }
}
