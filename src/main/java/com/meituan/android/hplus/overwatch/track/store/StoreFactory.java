/*
 * Hands out the current store, falling back lazily to the FileStore singleton unless setStore
 * installed another.
 */
package com.meituan.android.hplus.overwatch.track.store;

public final class StoreFactory {
    private static volatile IStore sStore;

    public static IStore getInstance() {
        if (sStore == null) {
            sStore = FileStore.getInstance();
        }
        return sStore;
    }

    public static void setStore(IStore store) {
        sStore = store;
    }
}
