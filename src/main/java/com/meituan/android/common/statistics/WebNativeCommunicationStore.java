/*
 * Shares one StoreData reference across threads through static synchronized accessors, so each
 * read sees the latest set or clear. Clearing resets the reference to null.
 */
package com.meituan.android.common.statistics;

import com.meituan.robust.ChangeQuickRedirect;

public class WebNativeCommunicationStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static StoreData storeData;

    public synchronized static void setStoreData(StoreData data) {
        storeData = data;
    }

    public synchronized static StoreData getStoreData() {
        return storeData;
    }

    public synchronized static void clearStoreData() {
        storeData = null;
    }

    /**
     * A plain mutable holder whose fields are not guarded by the store's lock.
     */
    public static class StoreData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String webCid;
        public String webReqId;
    }
}
