/*
 * Wraps a DiskCacheStore that is opened in the constructor. If opening throws an IOException, the
 * stack trace is printed and the store stays null. After that, clear does nothing and remove
 * returns false instead of throwing.
 */
package com.dianping.parrot.parrotlib.cache;

import java.io.File;
import java.io.IOException;

public class PageDiskCache {

    public DiskCacheStore diskCacheStore;

    public PageDiskCache(File directory, int version, int maxKeys, long maxSize) {
        try {
            diskCacheStore = DiskCacheStore.open(directory, version, maxKeys, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() throws IOException {

        if (diskCacheStore == null) {
            return;
        }
        diskCacheStore.clear();

    }


    public boolean remove(String key) throws IOException {

        if (diskCacheStore == null) {
            return false;
        }
        return diskCacheStore.remove(key);

    }


}
