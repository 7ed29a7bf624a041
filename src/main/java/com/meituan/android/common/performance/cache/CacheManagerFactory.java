/*
 * Lazily builds one shared BlockingQueueCacheManager, so its one-minute timer and switch
 * registration start with the first getInstance call. release releases the current manager and
 * clears the field, so the next getInstance creates a fresh one.
 */
package com.meituan.android.common.performance.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheManagerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile lets the unsynchronized first null check see a fully built manager; the second
     * check inside the lock stops two threads from both constructing one.
     */
    private static volatile ICacheManager mInstance = null;

    public static ICacheManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08c4921d5996a93221c74cc652b389f7", 6917529027641081856L)) {
            return (ICacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08c4921d5996a93221c74cc652b389f7");
        }

        if (mInstance == null) {
            synchronized (CacheManagerFactory.class) {
                if (mInstance == null) {
                    mInstance = new BlockingQueueCacheManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7f4a464fbfda910dfc41021f52f12afa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7f4a464fbfda910dfc41021f52f12afa");
            return;
        }
        if (mInstance != null) {
            mInstance.release();
        }
        mInstance = null;
    }
}
