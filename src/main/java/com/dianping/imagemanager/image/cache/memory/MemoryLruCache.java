package com.dianping.imagemanager.image.cache.memory;

import com.dianping.imagemanager.image.resource.BitmapResource;
import com.dianping.imagemanager.image.resource.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The resources in use, held weakly in the order they were last used: an entry whose bitmap
 * nobody holds any more is dropped. Listeners hear when a resource comes in and when it leaves.
 */
public class MemoryLruCache {

    /**
     * A weak entry that remembers its key.
     */
    public static class CacheEntry extends WeakReference<BitmapResource> {
        final String key;

        CacheEntry(String key, BitmapResource resource, ReferenceQueue<BitmapResource> queue) {
            super(resource, queue);
            this.key = key;
        }
    }

    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final ReferenceQueue<BitmapResource> queue = new ReferenceQueue<>();
    private final List<Resource.ResourceListener> listeners = new ArrayList<>();

    public synchronized void addListener(Resource.ResourceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void put(String key, BitmapResource resource) {
        if (key == null || resource == null) {
            return;
        }
        List<Resource.ResourceListener> heard;
        synchronized (this) {
            purge();
            entries.put(key, new CacheEntry(key, resource, queue));
            heard = new ArrayList<>(listeners);
        }
        for (Resource.ResourceListener listener : heard) {
            listener.onAcquired(key, resource);
        }
    }

    public synchronized BitmapResource get(String key) {
        purge();
        CacheEntry entry = entries.get(key);
        return entry == null ? null : entry.get();
    }

    @SuppressWarnings("unchecked")
    public void remove(String key) {
        BitmapResource resource;
        List<Resource.ResourceListener> heard;
        synchronized (this) {
            CacheEntry entry = entries.remove(key);
            resource = entry == null ? null : entry.get();
            heard = new ArrayList<>(listeners);
        }
        if (resource != null) {
            for (Resource.ResourceListener listener : heard) {
                listener.onReleased(key, resource);
            }
        }
    }

    /**
     * A copy of the live entries, least recently used first.
     */
    public synchronized Collection<CacheEntry> getEntries() {
        purge();
        return new ArrayList<>(entries.values());
    }

    private void purge() {
        CacheEntry cleared;
        while ((cleared = (CacheEntry) queue.poll()) != null) {
            if (entries.get(cleared.key) == cleared) {
                entries.remove(cleared.key);
            }
        }
    }
}
