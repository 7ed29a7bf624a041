/*
 * Keeps one shared map from string keys to arbitrary objects, each stamped with
 * SystemClock.elapsedRealtime() when stored. Callers get the shared instance from getInstance(),
 * store values with saveCacheData, and read them either with a maximum age, which hides older
 * entries, or without one. Entries are never removed, and storing under an existing key replaces
 * the value and restarts its age.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InnerApiControlCache {
 
     /**
      * Robust hot-fix hook: when PatchProxy.isSupport reports a patch for a method, that method
      * passes its arguments to accessDispatch and skips its own body.
      */
     public static ChangeQuickRedirect changeQuickRedirect;
     private Map<String, CacheData> mCacheData;

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private volatile static InnerApiControlCache mMtCacheManger ;
 
     public InnerApiControlCache() {
  		//Robust
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a41d0f691bf8c62c6b29962cb174aba0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a41d0f691bf8c62c6b29962cb174aba0");
            return;
        }
         mCacheData = new HashMap<>();
     }

    public static InnerApiControlCache getInstance(){
		//Robust
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "54af7bd8f8bc86b43face6b2260976b3", 4611686018427387904L)) {
            return (InnerApiControlCache)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "54af7bd8f8bc86b43face6b2260976b3");
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if(mMtCacheManger == null){
            synchronized (InnerApiControlCache.class){
                if(mMtCacheManger == null){
                    mMtCacheManger = new InnerApiControlCache();
                }
            }
        }
        return mMtCacheManger;
    }

     public synchronized void saveCacheData(String key, final Object object) {
		//Robust
        if (PatchProxy.isSupport(new Object[]{key, object}, this, changeQuickRedirect, false, "850ce7a5b9d61908a3abbcd0e9fd1293", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, object}, this, changeQuickRedirect, false, "850ce7a5b9d61908a3abbcd0e9fd1293");
            return;
        }
         CacheData cacheData = new CacheData(object);
         // Saving again under the same key also resets the timestamp, so the value counts as fresh
         // again for the expiring lookup.
         mCacheData.put(key, cacheData);
     }
 
     public synchronized Object getCacheData(String key, long expiredTime) {
		//Robust
        if (PatchProxy.isSupport(new Object[]{key, new Long(expiredTime)}, this, changeQuickRedirect, false, "cd19b98416ff1be4fb110320a38752c8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key, new Long(expiredTime)}, this, changeQuickRedirect, false, "cd19b98416ff1be4fb110320a38752c8");
        }
         CacheData cacheData = mCacheData.get(key);
         if (cacheData == null) {
             return null;
         }
         // Age uses the monotonic elapsed clock and the bound is inclusive: a value saved at 1000
         // ms and read with expiredTime 500 is returned at 1500 but not at 1501, and the stale
         // entry stays in the map.
         if (SystemClock.elapsedRealtime() - cacheData.timeStamp <= expiredTime) {
             return cacheData.data;
         } else {
             return null;
         }
     }

    /**
     * Ignores age, so it can return data that the expiring overload would treat as gone.
     */
    public synchronized Object getCacheData(String key) {
		//Robust
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "790431d3c17abc5851dee4d4eb6b7803", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "790431d3c17abc5851dee4d4eb6b7803");
        }
        CacheData cacheData = mCacheData.get(key);
        if (cacheData == null) {
            return null;
        }
        return cacheData.data;
    }

     private static class CacheData {
         public static ChangeQuickRedirect changeQuickRedirect;
 
         public Object data;
         public long timeStamp;
 
         public CacheData(Object object) {
             data = object;
             timeStamp = SystemClock.elapsedRealtime();
         }
     }
 }
