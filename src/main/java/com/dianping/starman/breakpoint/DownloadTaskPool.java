/*
 * Keeps up to ten spare DownloadInfo objects for reuse in one shared pool. obtain hands out the
 * most recently recycled object, or a new one. recycle clears an object and keeps it only while
 * fewer than ten are pooled. Both lock the class object, which is the same lock getInstance uses.
 */
package com.dianping.starman.breakpoint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * 对象缓存池
 */
public class DownloadTaskPool {

    public static ChangeQuickRedirect changeRedirect;
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built pool to
     * other threads.
     */
    private static volatile DownloadTaskPool instance;

    /**
     * Used as a stack: push adds at the head and poll takes from the head, so the last recycled
     * object is reused first.
     */
    private LinkedList<DownloadInfo> pool;

    public DownloadTaskPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "50c0b92df46f382f8f0f2c271b625242", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "50c0b92df46f382f8f0f2c271b625242");
            return;
        }
        pool = new LinkedList<>();
    }

    public static DownloadTaskPool getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "cd61650266f2efcee073cf2414163a2b", 4611686018427387904L)) {
            return (DownloadTaskPool) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "cd61650266f2efcee073cf2414163a2b");
        }
        if (instance == null) {
            synchronized (DownloadTaskPool.class) {
                if (instance == null) {
                    instance = new DownloadTaskPool();
                }
            }
        }
        return instance;
    }

    public DownloadInfo obtain() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c7fb382edf02670e4856da643a26205a", 4611686018427387904L)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c7fb382edf02670e4856da643a26205a");
        }

        DownloadInfo info = null;
        // Class-level lock shared with recycle, because LinkedList itself does no locking.
        synchronized (DownloadTaskPool.class) {
            if (!pool.isEmpty()) {
                info = pool.poll();
            }
        }
        // An empty pool falls back to a new instance, so callers never get null.
        return info == null ? new DownloadInfo() : info;
    }

    public void recycle(DownloadInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "02868ffa57d1af76a8d3898c6b9596c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "02868ffa57d1af76a8d3898c6b9596c5");
            return;
        }
        if (info == null)
            return;

        // Cleared outside the lock, before the object can be handed out again by obtain.
        info.clear();
        synchronized (DownloadTaskPool.class) {
            int size = pool.size();
            // Cap of 10: with ten objects already pooled, an eleventh recycled object is not kept.
            if (size < 10)
                pool.push(info);
        }

    }
}
