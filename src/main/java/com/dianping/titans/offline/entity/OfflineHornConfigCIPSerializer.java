/*
 * Converts OfflineHornConfigEntity to and from a JSON string through Util's JSON helpers, so it
 * can be handed to storage that takes an ICIPSerializer. Each direction first asks PatchProxy
 * whether a replacement is registered and, if so, returns that result instead of running its own
 * body.
 */
package com.dianping.titans.offline.entity;

import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineHornConfigCIPSerializer implements ICIPSerializer<OfflineHornConfigEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public OfflineHornConfigEntity deserializeFromString(String json) {
        Object[] args = {json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, its result is cast and returned
        // and the parsing below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "67e1355a048a04515bfdeaf5a7d0786e", 4611686018427387904L)) {
            return (OfflineHornConfigEntity) PatchProxy.accessDispatch(args, this, redirect, false, "67e1355a048a04515bfdeaf5a7d0786e");
        }
        // The anonymous TypeToken subclass hands Util.fromJson the target Type, and the untyped
        // result is cast back to the entity.
        return (OfflineHornConfigEntity) Util.fromJson(json, new TypeToken<OfflineHornConfigEntity>() {
        }.getType());
    }

    @Override // com.meituan.android.cipstorage.ICIPSerializer
    public String serializeAsString(OfflineHornConfigEntity offlineHornConfig) {
        Object[] args = {offlineHornConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "606167beffcd631ddbb531f1bd9eb5f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "606167beffcd631ddbb531f1bd9eb5f0");
        }
        // Serialization is delegated entirely to Util, after the same patch check that
        // deserializeFromString performs.
        return Util.toJsonString(offlineHornConfig);
    }
}
