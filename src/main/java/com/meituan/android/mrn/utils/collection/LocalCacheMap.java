/*
 * A HashMap that mirrors itself into one string entry of a CIPStorageCenter, as a JSON object.
 * Construction loads the stored entries first, then adds the given map. Every put, putAll, remove
 * and clear then rewrites the whole stored object, using the two converters to turn keys and
 * values into text and back.
 */
package com.meituan.android.mrn.utils.collection;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.utils.BabelUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map kept in a storage channel under one name, as a JSON object of the converted keys and
 * values: it starts from what is stored, then takes the entries of the map it wraps (which are
 * newer), and writes itself back after each put, remove or clear.
 */
public class LocalCacheMap<K, V> extends HashMap<K, V> {
    private final CIPStorageCenter mStorage;
    private final String mName;
    private final IStringConverter<K> mKeyConverter;
    private final IStringConverter<V> mValueConverter;

    public LocalCacheMap(Map<K, V> map, Context context, CIPStorageCenter storage, String name,
                         IStringConverter<K> keyConverter, IStringConverter<V> valueConverter) {
        mStorage = storage;
        mName = name;
        mKeyConverter = keyConverter;
        mValueConverter = valueConverter;
        // Loading comes first, so entries of the given map replace stored ones with the same key.
        // Example: stored {"a":"1"} with map {a=2} ends as a=2, and that is written back.
        load();
        if (map != null && !map.isEmpty()) {
            putAll(map);
        }
    }

    private void load() {
        // No stored text for the name starts the map empty.
        String text = mStorage.getString(mName, null);
        if (text == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // super.put is used so that loading does not write back after every entry.
                // getString also turns a stored non-string value into its text.
                super.put(mKeyConverter.fromString(key), mValueConverter.fromString(json.getString(key)));
            }
        } catch (JSONException e) {
            // A parse error stops loading at that point. Entries read before it stay in the map.
            BabelUtil.babel("[LocalCacheMap@load]", e);
        }
    }

    /**
     * Rewrites the full map every time, so the cost of each change grows with the map's size.
     */
    private void save() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<K, V> entry : entrySet()) {
                // JSONObject.put drops a key whose value text is null and throws for a null key
                // text. In that second case the catch logs and nothing is written this time.
                json.put(mKeyConverter.toString(entry.getKey()), mValueConverter.toString(entry.getValue()));
            }
        } catch (JSONException e) {
            BabelUtil.babel("[LocalCacheMap@save]", e);
            return;
        }
        mStorage.setString(mName, json.toString());
    }

    /**
     * Writers lock on this map. get and other reads are inherited unchanged and take no lock.
     */
    @Override
    public synchronized V put(K key, V value) {
        V old = super.put(key, value);
        save();
        return old;
    }

    @Override
    public synchronized void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
        save();
    }

    @Override
    public synchronized V remove(Object key) {
        V old = super.remove(key);
        save();
        return old;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        save();
    }
}
