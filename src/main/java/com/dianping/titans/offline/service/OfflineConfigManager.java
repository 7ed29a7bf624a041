/*
 * Keeps one OfflineConfig per scope in the offline storage center from KNBConfig, reading and
 * writing it through a shared OfflineConfigSerializer. canUpdateOfflineBundle measures whether a
 * scope's interval has passed since its lastUpdate. Stamping the scope with setLastUpdateByScope
 * restarts that wait. The lookups return either the stored config for one scope or every stored
 * entry as a map.
 */
package com.dianping.titans.offline.service;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.offline.utils.OfflineConfigSerializer;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfig;

import java.util.HashMap;
import java.util.Map;

public class OfflineConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the static initializer and used by all the static methods except
     * getAllOfflineConfig, which builds its own. It stays null if a redirect takes the static
     * initializer.
     */
    public static OfflineConfigSerializer offlineConfigSerializer;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f61caf1f2df090ee9ab6bb4c8bb63a48", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f61caf1f2df090ee9ab6bb4c8bb63a48", new Class[0], Void.TYPE);
        } else {
            offlineConfigSerializer = new OfflineConfigSerializer();
        }
    }

    public OfflineConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e2a77e7b2b0361b04585099a5e4f432", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e2a77e7b2b0361b04585099a5e4f432", new Class[0], Void.TYPE);
        }
    }

    /**
     * Read-modify-write on the stored entry: a scope with no stored config is left absent rather
     * than created, so it is never stamped and canUpdateOfflineBundle keeps returning true for it.
     */
    public static void setLastUpdateByScope(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "9585b8169f4fca5758f5d91dae1c6261", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "9585b8169f4fca5758f5d91dae1c6261", new Class[]{String.class}, Void.TYPE);
            return;
        }
        CIPStorageCenter offlineCIPStorageCenter = KNBConfig.getOfflineCIPStorageCenter();
        OfflineConfig offlineConfig = (OfflineConfig) offlineCIPStorageCenter.getObject(scope, offlineConfigSerializer);
        if (offlineConfig != null) {
            offlineConfig.setLastUpdate(System.currentTimeMillis());
            offlineCIPStorageCenter.setObject(scope, offlineConfig, offlineConfigSerializer);
        }
    }

    public static boolean canUpdateOfflineBundle(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "538f75eaeedcfaf3dd4145209cd0dce0", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "538f75eaeedcfaf3dd4145209cd0dce0", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        OfflineConfig offlineConfig = (OfflineConfig) KNBConfig.getOfflineCIPStorageCenter().getObject(scope, offlineConfigSerializer);
        // Due when nothing is stored, lastUpdate is 0, or more than interval ms have passed. For
        // example, with interval 21600000 and lastUpdate 1000, a now of 21601000 gives a gap of
        // exactly 21600000, which is not greater, so the result is false; one ms later it is true.
        // Only these fields decide; switcher, forceUpdate and expireTime are not read here.
        if (offlineConfig == null || offlineConfig.getLastUpdate() == 0 || currentTimeMillis - offlineConfig.getLastUpdate() > offlineConfig.getInterval()) {
            return true;
        }
        return false;
    }

    public static Map<String, OfflineConfig> getAllOfflineConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7ecab6d69a3d8231e6ba063c0de378e1", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7ecab6d69a3d8231e6ba063c0de378e1", new Class[0], Map.class);
        }
        // Every entry in this storage center is treated as a config keyed by scope. Values come
        // back either as OfflineConfig objects or as JSON strings, and a value of any other type
        // fails the String cast with ClassCastException.
        Map<String, ?> all = KNBConfig.getOfflineCIPStorageCenter().getAll();
        Map<String, OfflineConfig> hashMap = new HashMap<>();
        OfflineConfigSerializer serializer = new OfflineConfigSerializer();
        for (Map.Entry entry : all.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof OfflineConfig) {
                hashMap.put(key, (OfflineConfig) value);
            } else {
                hashMap.put(key, serializer.deserializeFromString((String) value));
            }
        }
        // A new map is built on each call, so adding or removing its keys does not change storage.
        return hashMap;
    }

    public static OfflineConfig getOfflineConfigByScope(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "c68f848628667ea6059454ed5d8abf64", 4611686018427387904L, new Class[]{String.class}, OfflineConfig.class)) {
            return (OfflineConfig) PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "c68f848628667ea6059454ed5d8abf64", new Class[]{String.class}, OfflineConfig.class);
        }
        // Uses the same key and serializer as the other methods, so it sees exactly what
        // canUpdateOfflineBundle and setLastUpdateByScope read and write.
        return (OfflineConfig) KNBConfig.getOfflineCIPStorageCenter().getObject(scope, offlineConfigSerializer);
    }
}
