/*
 * Decode task that keeps fetched image bytes in the shared MemoryCache. getBytes first looks up
 * the inherited key in the cache. On a miss it falls back to the parent DecodeTask's getBytes and
 * stores any non-null result under the same key. The readCache flag gates both the lookup and the
 * store, so a call with false goes straight to the parent and leaves the cache untouched.
 */
package com.dianping.imagemanager.image.loader.decode.task;

import com.dianping.imagemanager.image.cache.memory.MemoryCache;
import com.dianping.imagemanager.imagedecode.DecodeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryCachingDecodeTask extends DecodeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MemoryCachingDecodeTask(String decodeKey) {
        super(decodeKey);
        Object[] objArr = {decodeKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that a patch covers this call, the call is forwarded to
        // PatchProxy.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1503dc48056d9183427fa0d08afe6912", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1503dc48056d9183427fa0d08afe6912");
        }
    }

    @Override
    public byte[] getBytes(boolean readCache) {
        byte[] bytes = null;
        Object[] objArr = {Byte.valueOf(readCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8130fa3043243b6c19fe7290a98b7f2", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8130fa3043243b6c19fe7290a98b7f2");
        }
        // Serve from the memory cache when allowed, and fill it after a miss
        if (readCache) {
            bytes = MemoryCache.getInstance().get(key);
        }
        if (bytes == null) {
            bytes = super.getBytes(readCache);
            // A null from the parent is returned as is and not cached, so the next call with
            // readCache true asks the parent again.
            if (bytes != null && readCache) {
                MemoryCache.getInstance().put(key, bytes);
            }
        }
        return bytes;
    }
}
