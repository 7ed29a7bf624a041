/*
 * Converts a list of ServiceConfig rules to and from a JSON string through Util, implementing the
 * ICIPSerializer interface from cipstorage for that list type.
 */
package com.dianping.titans.service;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ServiceConfigListSerializer implements ICIPSerializer<List<ServiceConfig>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ServiceConfigListSerializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9d397af9d501404a59f353896c3d245", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9d397af9d501404a59f353896c3d245", new Class[0], Void.TYPE);
        }
    }

    @Override
    public List<ServiceConfig> deserializeFromString(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "ac520f46ff393a7e885f19f3a5a96b18", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "ac520f46ff393a7e885f19f3a5a96b18", new Class[]{String.class}, List.class);
        }
        // The anonymous TypeToken subclass keeps the full generic type List<ServiceConfig>, so
        // elements are rebuilt as ServiceConfig objects rather than generic maps. What null or
        // malformed data yields depends on Util.fromJson.
        return (List<ServiceConfig>) Util.fromJson(data, new TypeToken<List<ServiceConfig>>() {
        }.getType());
    }

    @Override
    public String serializeAsString(List<ServiceConfig> t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "d82516a4ace56572def4733558d001c4", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "d82516a4ace56572def4733558d001c4", new Class[]{List.class}, String.class);
        }
        // Mirrors deserializeFromString: using the same Util JSON helpers on both sides keeps
        // stored strings readable back into the list.
        return Util.toJsonString(t);
    }
}
