/*
 * Converts OfflineConfig to and from JSON text for the storage center's ICIPSerializer interface,
 * handing both directions to Util. OfflineConfigManager passes it to getObject and setObject. It
 * also calls deserializeFromString directly when getAll returns raw strings.
 */
package com.dianping.titans.offline.utils;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineConfigSerializer implements ICIPSerializer<OfflineConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineConfigSerializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1016855f495bfae051ea2dbf4c0cd81c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1016855f495bfae051ea2dbf4c0cd81c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public OfflineConfig deserializeFromString(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "3efbce1b88e1823c53ed96922b58bff3", 4611686018427387904L, new Class[]{String.class}, OfflineConfig.class)) {
            return (OfflineConfig) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "3efbce1b88e1823c53ed96922b58bff3", new Class[]{String.class}, OfflineConfig.class);
        }
        // The anonymous TypeToken subclass captures OfflineConfig as the target type for
        // Util.fromJson, and the result is cast back to OfflineConfig.
        return (OfflineConfig) Util.fromJson(json, new TypeToken<OfflineConfig>() {
        }.getType());
    }

    @Override
    public String serializeAsString(OfflineConfig offlineConfig) {
        if (PatchProxy.isSupport(new Object[]{offlineConfig}, this, changeQuickRedirect, false, "2caa80c7140a4657e4e198f469f5598b", 4611686018427387904L, new Class[]{OfflineConfig.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{offlineConfig}, this, changeQuickRedirect, false, "2caa80c7140a4657e4e198f469f5598b", new Class[]{OfflineConfig.class}, String.class);
        }
        // The output must be parseable by deserializeFromString, because the storage center hands
        // stored strings back through it and getAllOfflineConfig parses raw values with it.
        return Util.toJsonString(offlineConfig);
    }
}
