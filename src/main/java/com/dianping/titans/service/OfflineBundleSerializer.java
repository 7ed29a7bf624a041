/*
 * Lets a storage layer keep NetResult.OfflineBundle values as strings by implementing
 * ICIPSerializer with JSON. serializeAsString writes through Util.toJsonString and
 * deserializeFromString reads back through Util.fromJson. The two must stay symmetric, since
 * anything one writes is later decoded by the other.
 */
package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineBundleSerializer implements ICIPSerializer<NetResult.OfflineBundle> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OfflineBundleSerializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86267892aa2f51266d27e4ac510e0c83", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86267892aa2f51266d27e4ac510e0c83", new Class[0], Void.TYPE);
        }
    }

    @Override
    public NetResult.OfflineBundle deserializeFromString(String value) {
        // For malformed or null input the result is whatever Util.fromJson returns, because this
        // method adds no check of its own.
        return PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "793ef6d8a98df5db7d143d1bca27312b", 4611686018427387904L, new Class[]{String.class}, NetResult.OfflineBundle.class) ? (NetResult.OfflineBundle) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "793ef6d8a98df5db7d143d1bca27312b", new Class[]{String.class}, NetResult.OfflineBundle.class) : Util.fromJson(value, NetResult.OfflineBundle.class);
    }

    @Override
    public String serializeAsString(NetResult.OfflineBundle value) {
        // Uses the same helper as OfflineBundle.toString, so the stored text has the same form as
        // the object's string output.
        return PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "25c1d26342854f423f018e1bc3b49216", 4611686018427387904L, new Class[]{NetResult.OfflineBundle.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "25c1d26342854f423f018e1bc3b49216", new Class[]{NetResult.OfflineBundle.class}, String.class) : Util.toJsonString(value);
    }
}
