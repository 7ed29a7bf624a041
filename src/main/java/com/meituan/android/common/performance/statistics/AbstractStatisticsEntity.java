/*
 * Base statistics entity that ties each subclass to one cache in the shared cache manager. init
 * registers a cache under getKey, sets its local key, upload URL key and a local cache count of
 * 10, and keeps it in mCache for subclasses to add data to; release removes the cache under the
 * same key. Each method first asks PatchProxy whether a replacement is registered and, if one is,
 * dispatches to it and skips its own body.
 */
package com.meituan.android.common.performance.statistics;

import com.meituan.android.common.performance.cache.CacheManagerFactory;
import com.meituan.android.common.performance.cache.ICache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbstractStatisticsEntity implements IStatisticsEntity {
    /**
     * Null until init runs, so a subclass that adds data must have had init called first.
     */
    protected ICache<Entity> mCache;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8cd581e39856c26782603aa01b85c0d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8cd581e39856c26782603aa01b85c0d1");
            return;
        }
        // The cache is looked up and configured under the same key that release later removes.
        mCache = CacheManagerFactory.getInstance().registerCache(getKey());
        mCache.setLocalKey(getKey());
        mCache.setUrlKey("http://collect.example/api/collect");
        mCache.setLocalCacheCount(10);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b3be9938e43a1fc51867a7b29046a7c5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b3be9938e43a1fc51867a7b29046a7c5");
            return;
        }
        CacheManagerFactory.getInstance().removeCache(getKey());
    }

    @Override
    public String getKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "0ee8bf910aa54cacfaa55f104909f81a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "0ee8bf910aa54cacfaa55f104909f81a");
        }
        // The runtime class name is the key, so all instances of one subclass share one key.
        return getClass().getName();
    }
}
