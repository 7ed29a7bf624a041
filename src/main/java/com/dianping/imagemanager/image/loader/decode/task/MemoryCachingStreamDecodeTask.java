/*
 * Stream-based decode task with the same read-through caching as the byte-array variant, layered
 * on StreamDecodeTask. getBytes checks MemoryCache under the inherited key when readCache is true.
 * On a miss, or when readCache is false, it calls the parent's getBytes. Only a non-null result
 * fetched with readCache true is written back, so a false flag never touches the cache.
 */
package com.dianping.imagemanager.image.loader.decode.task;

import com.dianping.imagemanager.image.cache.memory.MemoryCache;
import com.dianping.imagemanager.imagedecode.StreamDecodeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryCachingStreamDecodeTask extends StreamDecodeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MemoryCachingStreamDecodeTask(String modelKey) {
        super(modelKey);
        Object[] objArr = {modelKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af2baaa15b0592c8e29598251152653a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af2baaa15b0592c8e29598251152653a");
        }
    }

    @Override
    public byte[] getBytes(boolean readCache) {
        byte[] bytes = null;
        Object[] objArr = {Byte.valueOf(readCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports this call, its dispatched result is returned and the cache logic
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46b72542799adc8e53b8a5b505ce6a70", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46b72542799adc8e53b8a5b505ce6a70");
        }
        // Serve from the memory cache when allowed, and fill it after a miss
        if (readCache) {
            bytes = MemoryCache.getInstance().get(key);
        }
        if (bytes == null) {
            bytes = super.getBytes(readCache);
            // Both conditions are needed: a null result is never stored, and a fetch made with
            // readCache false is not cached either.
            if (bytes != null && readCache) {
                MemoryCache.getInstance().put(key, bytes);
            }
        }
        return bytes;
    }
}
