/*
 * Lets CIP storage hold CacheInfo objects by converting them to and from JSON text with the Util
 * helpers. CacheManager creates one each time it reads or writes a cache entry.
 */
package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheInfoSerializer implements ICIPSerializer<CacheInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheInfoSerializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9d30c53cc69856bc9f08ad7a95a5e3c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9d30c53cc69856bc9f08ad7a95a5e3c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public CacheInfo deserializeFromString(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "457a29ff23de75b7c90046973d13dd9a", 4611686018427387904L, new Class[]{String.class}, CacheInfo.class)) {
            return (CacheInfo) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "457a29ff23de75b7c90046973d13dd9a", new Class[]{String.class}, CacheInfo.class);
        }
        // Field names in the text follow the @SerializedName keys of CacheInfo. Whatever
        // Util.fromJson yields for malformed or empty text is returned unchanged, and CacheManager
        // catches any Throwable raised around the read.
        return Util.fromJson(data, CacheInfo.class);
    }

    @Override
    public String serializeAsString(CacheInfo cacheInfo) {
        if (PatchProxy.isSupport(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "594e1da658fb2b72c404c9eec8887bc5", 4611686018427387904L, new Class[]{CacheInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "594e1da658fb2b72c404c9eec8887bc5", new Class[]{CacheInfo.class}, String.class);
        }
        // Produces the text that deserializeFromString reads back.
        return Util.toJsonString(cacheInfo);
    }
}
