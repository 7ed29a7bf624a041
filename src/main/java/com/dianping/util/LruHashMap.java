/*
 * Bounds a HashMap by the number of keys added through put and putAll. Each added key is appended
 * to a LinkedList, and the oldest listed keys are evicted from its head. Eviction follows
 * insertion order, not access order, because get is not overridden and reading a key never moves
 * it.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LruHashMap<K, V> extends HashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys in the order they were added, oldest first; eviction always takes the head.
     */
    private LinkedList<K> mKeys;
    /**
     * Largest number of listed keys; it is also passed to HashMap as the initial capacity.
     */
    private int mSizeLimit;

    public LruHashMap(int sizeLimit) {
        super(sizeLimit);
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(sizeLimit)}, this, changeQuickRedirect, false, "06a3d3a9d2116a9c17772026b9ac826f", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(sizeLimit)}, this, changeQuickRedirect, false, "06a3d3a9d2116a9c17772026b9ac826f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mKeys = new LinkedList<>();
        this.mSizeLimit = sizeLimit;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public V put(K key, V value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "d090d6494246ee1e14e045b85509878f", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "d090d6494246ee1e14e045b85509878f", new Class[]{Object.class, Object.class}, Object.class);
        }
        // At the limit, the key at the head of mKeys (the oldest appended) is dropped
        // before the new key is appended.
        if (this.mKeys.size() >= this.mSizeLimit) {
            super.remove(this.mKeys.removeFirst());
        }
        this.mKeys.add(key);
        return super.put(key, value);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "ec4ef154b7f934966f6946f35f8dcb9c", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "ec4ef154b7f934966f6946f35f8dcb9c", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        int size = map.size();
        // A map at least as large as the limit evicts nothing. Its entries are added one by one,
        // in its iteration order, until mKeys reaches the limit, and the rest are dropped. For
        // example, with a limit of 3, 2 listed keys and a map of 5, only the first entry is added.
        if (size >= this.mSizeLimit) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                if (this.mKeys.size() < this.mSizeLimit) {
                    this.mKeys.add(entry.getKey());
                    super.put(entry.getKey(), entry.getValue());
                } else {
                    return;
                }
            }
            return;
        }
        // Evicts the oldest keys until the incoming keys fit below the limit. For example, with a
        // limit of 5, 3 listed keys and a map of 2: 3+2=5 meets the limit, so one key goes,
        // leaving 2+2=4.
        while (this.mKeys.size() + size >= this.mSizeLimit) {
            super.remove(this.mKeys.removeFirst());
        }
        this.mKeys.addAll(map.keySet());
        super.putAll(map);
    }
}
