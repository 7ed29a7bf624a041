/*
 * Maps each MapId to its MMKVHolder in a HashMap and tells an optional observer whenever remove
 * actually drops an entry; get and put never notify.
 */
package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Set;

public class MMCache {

    interface IMMCacheObserver {
        void MMCacheDelete(MapId mapId, MMKVHolder holder);
    }

    private HashMap<MapId, MMKVHolder> dataCache;
    private final IMMCacheObserver observer;

    public MMCache(IMMCacheObserver observer) {
        dataCache = new HashMap<>();
        this.observer = observer;
    }

    public MMKVHolder get(MapId mapId) {
        return dataCache.get(mapId);
    }

    /**
     * Replaces any holder already stored for this key without calling the observer.
     */
    public void put(MapId mapId, MMKVHolder mmkvHolder) {
        dataCache.put(mapId, mmkvHolder);
    }

    public void remove(MapId mapId) {
        MMKVHolder removed = dataCache.remove(mapId);
        // Removing an absent key stays silent, and a null observer turns notification off.
        if (removed != null && observer != null) {
            observer.MMCacheDelete(mapId, removed);
        }
    }

    /**
     * The HashMap's live key view: cache changes show through it, and removing keys through it
     * skips the observer.
     */
    public Set<MapId> keySet() {
        return dataCache.keySet();
    }

}
