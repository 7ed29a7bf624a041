/*
 * Keeps one cache of entities per key in a concurrent map and, on a one-minute timer, turns every
 * non-empty cache into a PerfData record, groups the records by URL key and hands them to a
 * NetSerializeManager, then triggers its crash report. The constructor starts that timer and
 * registers the manager for app background/foreground switches. A background switch records the
 * time, and a return to the foreground more than 60 seconds later clears the data of every cache.
 * release unregisters the switch callbacks and releases the serializer.
 */
package com.meituan.android.common.performance.cache;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.report.PerfData;
import com.meituan.android.common.performance.serialize.NetSerializeManager;
import com.meituan.android.common.performance.statistics.Entity;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.ApplicationSwitchMonitor;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BlockingQueueCacheManager implements ICacheManager, ApplicationSwitchMonitor {

    /**
     * Checked by PatchProxy at the top of each method; when isSupport returns true, the call goes
     * through accessDispatch and the rest of that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A concurrent map lets registerCache use putIfAbsent, so each key ends up with exactly one
     * cache even when callers race.
     */
    private ConcurrentHashMap<String, ICache<Entity>> mCacheMap;
    private NetSerializeManager mSerializeManager;
    /**
     * Wall-clock milliseconds of the last background switch; 0 means none has been seen yet, and
     * foreground switches then do nothing.
     */
    private long mSwitchBackgroundTime;

    public BlockingQueueCacheManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0203ee8bd50b66ca706fc3977d802a3e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0203ee8bd50b66ca706fc3977d802a3e");
            return;
        }

        mCacheMap = new ConcurrentHashMap<>();
        mSerializeManager = new NetSerializeManager();
        mSwitchBackgroundTime = 0;
        // The first run happens 60000 ms after construction and then repeats every 60000 ms; each
        // run reports cached entities first and then starts the crash report.
        ThreadManager.getInstance().scheduleAtFixedRate(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void schedule() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f9a794c99ea6f5184cdd9c6e3fe1cd5", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f9a794c99ea6f5184cdd9c6e3fe1cd5");
                    return;
                }
                BlockingQueueCacheManager.this.StartReportInternal();
                BlockingQueueCacheManager.this.startCrashReport();
            }
        }, 60000L, 60000L);
        LogUtil.d("PerformanceManager", "启动1分钟定时上报");
        // Switch callbacks start as soon as the manager exists and stop only when release removes
        // them.
        ActivityUtil.getInstance().addApplicationSwitchMonitor(this);
    }


    @Override
    public ICache<Entity> registerCache(String keyId) {
        if (PatchProxy.isSupport(new Object[]{keyId}, this, changeQuickRedirect, false, "c0eb01ac98af648d4714a4c347bb2773", 6917529027641081856L)) {
            return (ICache<Entity>) PatchProxy.accessDispatch(new Object[]{keyId}, this, changeQuickRedirect, false, "c0eb01ac98af648d4714a4c347bb2773");
        }
        // The plain get skips allocating a cache on a hit; on a miss, putIfAbsent picks a single
        // winner, so a thread that loses the race returns the other thread's cache and drops its
        // own.
        ICache<Entity> c = mCacheMap.get(keyId);
        if (c == null) {
            c = new BlockingQueueCache<>(this);
            ICache<Entity> old = mCacheMap.putIfAbsent(keyId, c);
            if (old != null) {
                c = old;
            }
        }

        return c;
    }

    /**
     * Empties every registered cache but leaves each one in the map, unlike removeCache, which
     * drops the entry itself.
     */
    private void removeCacheData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a70bf60ec004123ca4d14676c8b0ae02", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a70bf60ec004123ca4d14676c8b0ae02");
            return;
        }
        for (ICache cache : mCacheMap.values()) {
            cache.removeData();
        }
    }

    @Override
    public void removeCache(String keyId) {
        if (PatchProxy.isSupport(new Object[]{keyId}, this, changeQuickRedirect, false, "7f3a645f72521a337de3e66f11c26074", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{keyId}, this, changeQuickRedirect, false, "7f3a645f72521a337de3e66f11c26074");
            return;
        }
        // Once removed, the cache is no longer visited by the timer's report, so any entries still
        // in it are not sent.
        mCacheMap.remove(keyId);
    }

    @Override
    public ICache<Entity> getCache(String keyId) {
        if (PatchProxy.isSupport(new Object[]{keyId}, this, changeQuickRedirect, false, "305670d18541535ca6efba7d20883adc", 6917529027641081856L)) {
            return (ICache<Entity>) PatchProxy.accessDispatch(new Object[]{keyId}, this, changeQuickRedirect, false, "305670d18541535ca6efba7d20883adc");
        }
        // Returns null for a key that was never registered or has been removed.
        return mCacheMap.get(keyId);
    }

    @Override
    public void applicationEnterForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53bd0948d7c74e8b0b2717bd7a86997c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53bd0948d7c74e8b0b2717bd7a86997c");
            return;
        }
        if (mSwitchBackgroundTime == 0) {
            return;
        }

        // Example: a background switch at 1,000,000 ms and a foreground switch at 1,070,000 ms
        // give 70,000 > 60,000, so cached data is cleared; a foreground switch at exactly
        // 1,060,000 keeps it.
        if (System.currentTimeMillis() - mSwitchBackgroundTime > 60000L) {
            removeCacheData();
        }
    }

    @Override
    public void applicationEnterBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b1d7556f51f640bdede3ca784a76024", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b1d7556f51f640bdede3ca784a76024");
            return;
        }
        mSwitchBackgroundTime = System.currentTimeMillis();
    }

    @Override
    public void startCrashReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "328bbe8744def1516b409dcffdd3c682", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "328bbe8744def1516b409dcffdd3c682");
            return;
        }
        mSerializeManager.startCrashReport();
    }

    private void StartReportInternal() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0a7040aa9c1e28bf93bcf0d2693a2e5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0a7040aa9c1e28bf93bcf0d2693a2e5");
            return;
        }
        // Until the server configuration is reported as fetched, nothing is sent and entries stay
        // in their caches.
        if (Configuration.getInstance().getIsGetServerConfig()) {
            startReport(mCacheMap);
        }
    }

    public void startReport(Map<String, ICache<Entity>> cacheMap) {
        if (PatchProxy.isSupport(new Object[]{cacheMap}, this, changeQuickRedirect, false, "ad004e86877bc9a4a9fc50a01aa9cb22", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{cacheMap}, this, changeQuickRedirect, false, "ad004e86877bc9a4a9fc50a01aa9cb22");
            return;
        }
        Map<String, ArrayList<PerfData>> perfDatas = new HashMap<>();
        for (String key : cacheMap.keySet()) {
            // get can return null if the key was removed after keySet was taken; the size check
            // skips empty caches before a list is allocated.
            ICache<Entity> past = cacheMap.get(key);
            if (past == null || past.size() == 0) {
                continue;
            }
            ArrayList<Entity> list = new ArrayList<>();
            past.getAllData(list);
            // Only what getAllData actually put into the list counts, so an empty result is
            // skipped as well.
            if (list.size() == 0) {
                continue;
            }

            // Caches sharing a URL key share one list; for example, caches A and B with key u and
            // C with key v give {u:[A,B], v:[C]}.
            ArrayList<PerfData> data = perfDatas.get(past.getUrlKey());
            if (data == null) {
                data = new ArrayList<>();
                perfDatas.put(past.getUrlKey(), data);
            }


            PerfData perfData = new PerfData();
            perfData.mJsonKey = past.getJsonKey();
            perfData.mLocalKey = past.getLocalKey();
            perfData.mLocalCount = past.getLocalCacheCount();
            perfData.mIsLog = past.isLogCache();

            for (Entity node : list) {
                // Each entity is converted with toJson and appended to the record's mData in the
                // order getAllData produced.
                perfData.mData.put(node.toJson());
            }
            data.add(perfData);
        }
        // When every cache was empty or skipped, the serializer is not called at all.
        if (perfDatas.size() == 0) {
            return;
        }
        mSerializeManager.startSerialize(perfDatas);
    }

    @Override
    public void release() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cb9b7a98e653414ca16a39eb0fe63d8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cb9b7a98e653414ca16a39eb0fe63d8");
            return;
        }
        ActivityUtil.getInstance().removeApplicationSwitchMonitor(this);
        mSerializeManager.release();
    }


    @Override
    public void limitNotify() {

    }
}
