/*
 * Process-wide singleton that keeps the on-disk bookkeeping for offline web caching: per-scope
 * CacheInfo entries, per-scope offline bundle records, and a recency-ordered list of visited
 * scopes. Each scope's entries live in their own CIP storage channel, named knb_sw_cache_ plus
 * Util.getUrlMD5Safe(scope), so a whole scope can be dropped at once. Bundle records share the
 * single knb_bundle_info channel, keyed by scope. The scope list sits in an insertion-ordered
 * LinkedHashMap guarded by mScopeUsageLock; it is loaded from the knb-scope-usage channel on
 * construction and written back as newline-joined text on a pool thread by saveScopeUsage. Every
 * storage call here catches Throwable and logs only in debug builds, so failed reads return null
 * and a failed save returns false.
 */
package com.dianping.titans.service;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CacheManager {
    private static final String STORAGE_BUNDLE_INFO = "knb_bundle_info";
    /**
     * Prefix joined to the MD5-safe scope to form each scope's cache channel name. The methods
     * below repeat this literal inline, so renaming it means changing both places.
     */
    private static final String STORAGE_CACHE = "knb_sw_cache_";
    private static final String STPRAGE_SCOPE_USAGE_INFO = "knb-scope-usage";
    private static final String TAG = "knb_cm";
    /**
     * Separator between stored scopes. A scope that itself contains a newline would come back as
     * several scopes on the next load.
     */
    private static final String USAGE_SPILT_CHAR = "\n";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile CacheManager sInstance;
    /**
     * Used as an ordered set: keys are scopes and values are always null. Order runs from least to
     * most recently visited, because visitScope moves a scope to the end.
     */
    private LinkedHashMap<String, String> mScopeUsage;
    /**
     * Guards every read and write of mScopeUsage, which is not thread-safe on its own.
     */
    private Object mScopeUsageLock;

    public static CacheManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "688f153a0ae78c355694168669ea0dd4", 4611686018427387904L, new Class[0], CacheManager.class)) {
            return (CacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "688f153a0ae78c355694168669ea0dd4", new Class[0], CacheManager.class);
        }
        // First check skips locking once the instance exists; the second check inside the lock
        // stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    public CacheManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4585b5c15d2a7659a2d58890f6121181", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4585b5c15d2a7659a2d58890f6121181", new Class[0], Void.TYPE);
            return;
        }
        this.mScopeUsage = new LinkedHashMap();
        this.mScopeUsageLock = new Object();
        try {
            // Reads the newline-joined list written by saveScopeUsage, with an empty string when
            // nothing was stored yet.
            String string = CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb-scope-usage").getString("knb-scope-usage", "", CIPStorageConfig.CONFIG_NON_USER_CACHE);
            if (!TextUtils.isEmpty(string)) {
                // The trailing separator written on save yields no empty entry, because
                // String.split drops trailing empty strings: "a\nb\n" loads as a then b, in that
                // order.
                for (String scope : string.split("\n")) {
                    this.mScopeUsage.put(scope, null);
                }
            }
        } catch (Throwable th) {
            // On failure the list simply starts empty; construction still succeeds.
            if (KNBWebManager.isDebug()) {
                Log.e(TAG, null, th);
            }
        }
    }

    public final Set<String> getScopeUsage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f4d8af2b6bffa673fc78cddd0c54258", 4611686018427387904L, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f4d8af2b6bffa673fc78cddd0c54258", new Class[0], Set.class);
        }
        LinkedHashSet linkedHashSet;
        synchronized (this.mScopeUsageLock) {
            // The copy is taken under the lock so callers can iterate it freely, but later visits
            // are not reflected in a set already returned.
            linkedHashSet = new LinkedHashSet(this.mScopeUsage.keySet());
        }
        return linkedHashSet;
    }

    public final void saveScopeUsage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86bcdce553eb44143793dec5af07edee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86bcdce553eb44143793dec5af07edee", new Class[0], Void.TYPE);
            return;
        }
        try {
            // Snapshot and text are built on the calling thread, so a visit made after this point
            // is not part of this write.
            Set<String> scopeUsage = getScopeUsage();
            StringBuilder builder = new StringBuilder();
            for (String scope : scopeUsage) {
                builder.append(scope);
                builder.append("\n");
            }
            // Only the disk write runs on the KNBRuntime pool, so the caller does not wait on
            // storage.
            KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09d51217bd79245bfb79ee037c5abbc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09d51217bd79245bfb79ee037c5abbc9", new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // Replaces the whole stored list with the snapshot text.
                        CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb-scope-usage").setString("knb-scope-usage", builder.toString(), CIPStorageConfig.CONFIG_NON_USER_CACHE);
                    } catch (Throwable th) {
                        if (KNBWebManager.isDebug()) {
                            Log.e(CacheManager.TAG, null, th);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            if (KNBWebManager.isDebug()) {
                Log.e(TAG, null, th);
            }
        }
    }

    /**
     * In memory only; nothing is persisted until saveScopeUsage runs.
     */
    public final void visitScope(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, this, changeQuickRedirect, false, "9250b9e08e237f307904a4fe5dfcfe97", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scope}, this, changeQuickRedirect, false, "9250b9e08e237f307904a4fe5dfcfe97", new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (this.mScopeUsageLock) {
            // Re-putting an existing key does not move it in a LinkedHashMap, so the remove is
            // what sends the scope to the end. For example, visiting a in [a, b, c] gives [b, c,
            // a].
            this.mScopeUsage.remove(scope);
            this.mScopeUsage.put(scope, null);
        }
    }

    public final void removeUsage(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, this, changeQuickRedirect, false, "1a3e2370b21be08bbebfb98cee74f507", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scope}, this, changeQuickRedirect, false, "1a3e2370b21be08bbebfb98cee74f507", new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (this.mScopeUsageLock) {
            this.mScopeUsage.remove(scope);
            // Called while holding the lock; getScopeUsage takes the same monitor again, which
            // Java allows because monitors are reentrant.
            saveScopeUsage();
        }
    }

    public final NetResult.OfflineBundle getOfflineBundleInfo(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, this, changeQuickRedirect, false, "f3af4482050c2e5e08605858ab18b6e7", 4611686018427387904L, new Class[]{String.class}, NetResult.OfflineBundle.class)) {
            return (NetResult.OfflineBundle) PatchProxy.accessDispatch(new Object[]{scope}, this, changeQuickRedirect, false, "f3af4482050c2e5e08605858ab18b6e7", new Class[]{String.class}, NetResult.OfflineBundle.class);
        }
        try {
            // Deserialized with OfflineBundleSerializer; any storage or parse failure yields null.
            return CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_bundle_info").getObject(scope, new OfflineBundleSerializer(), CIPStorageConfig.CONFIG_NON_USER_CACHE);
        } catch (Throwable th) {
            if (KNBWebManager.isDebug()) {
                Log.i(TAG, null, th);
            }
            return null;
        }
    }

    public final void saveOfflineBundleInfo(String scope, NetResult.OfflineBundle offlineBundle) {
        if (!PatchProxy.isSupport(new Object[]{scope, offlineBundle}, this, changeQuickRedirect, false, "c27bacb32e566ec8fbbc7701190e07b2", 4611686018427387904L, new Class[]{String.class, NetResult.OfflineBundle.class}, Void.TYPE)) {
            try {
                // Overwrites any earlier record for the same scope.
                CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_bundle_info").setObject(scope, offlineBundle, new OfflineBundleSerializer(), CIPStorageConfig.CONFIG_NON_USER_CACHE);
            } catch (Throwable th) {
                if (KNBWebManager.isDebug()) {
                    Log.e(TAG, null, th);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{scope, offlineBundle}, this, changeQuickRedirect, false, "c27bacb32e566ec8fbbc7701190e07b2", new Class[]{String.class, NetResult.OfflineBundle.class}, Void.TYPE);
        }
    }

    /**
     * Affects only the bundle record; the scope's cache channel and its usage entry are left as
     * they are, and are cleared by removeAllScopeCacheInfo and removeUsage.
     */
    public final void removeOfflineBundleInfo(String scope) {
        if (!PatchProxy.isSupport(new Object[]{scope}, this, changeQuickRedirect, false, "56b6d27f6128de52e273115eb66cb779", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            try {
                CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_bundle_info").remove(scope, CIPStorageConfig.CONFIG_NON_USER_CACHE);
            } catch (Throwable th) {
                if (KNBWebManager.isDebug()) {
                    Log.e(TAG, null, th);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{scope}, this, changeQuickRedirect, false, "56b6d27f6128de52e273115eb66cb779", new Class[]{String.class}, Void.TYPE);
        }
    }

    public final CacheInfo getCacheInfo(String scope, String key) {
        if (PatchProxy.isSupport(new Object[]{scope, key}, this, changeQuickRedirect, false, "22a7bf70a71d3e1914dd14cb4c8c997e", 4611686018427387904L, new Class[]{String.class, String.class}, CacheInfo.class)) {
            return (CacheInfo) PatchProxy.accessDispatch(new Object[]{scope, key}, this, changeQuickRedirect, false, "22a7bf70a71d3e1914dd14cb4c8c997e", new Class[]{String.class, String.class}, CacheInfo.class);
        }
        try {
            // The scope selects the channel and the key selects the entry within it, so both must
            // match what saveCacheInfo used.
            return CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_sw_cache_" + Util.getUrlMD5Safe(scope)).getObject(key, new CacheInfoSerializer(), CIPStorageConfig.CONFIG_NON_USER_CACHE);
        } catch (Throwable th) {
            if (KNBWebManager.isDebug()) {
                Log.i(TAG, null, th);
            }
            return null;
        }
    }

    public final void removeCacheInfo(String scope, String key) {
        if (!PatchProxy.isSupport(new Object[]{scope, key}, this, changeQuickRedirect, false, "a8b14e2b6085cef22390b8f9366ea1c8", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            try {
                CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_sw_cache_" + Util.getUrlMD5Safe(scope)).remove(key, CIPStorageConfig.CONFIG_NON_USER_CACHE);
            } catch (Throwable th) {
                if (KNBWebManager.isDebug()) {
                    Log.i(TAG, null, th);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{scope, key}, this, changeQuickRedirect, false, "a8b14e2b6085cef22390b8f9366ea1c8", new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public final void removeAllScopeCacheInfo(String scope) {
        if (!PatchProxy.isSupport(new Object[]{scope}, this, changeQuickRedirect, false, "d80ece19d5d35a7e57f6faa3194f17ba", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            try {
                // Drops the scope's whole channel at once rather than removing entries key by key.
                CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_sw_cache_" + Util.getUrlMD5Safe(scope)).removeChannelObject();
            } catch (Throwable th) {
                if (KNBWebManager.isDebug()) {
                    Log.i(TAG, null, th);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{scope}, this, changeQuickRedirect, false, "d80ece19d5d35a7e57f6faa3194f17ba", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Both scope and key are read from the entry itself, so set them before saving. A null
     * cacheInfo throws inside the try and returns false.
     */
    public final boolean saveCacheInfo(CacheInfo cacheInfo) {
        boolean saved = false;
        if (PatchProxy.isSupport(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "d26b1fa5d6da7a59291e70af85febf7a", 4611686018427387904L, new Class[]{CacheInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "d26b1fa5d6da7a59291e70af85febf7a", new Class[]{CacheInfo.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            saved = CIPStorageCenter.instance(KNBRuntime.getRuntime().getContext(), "knb_sw_cache_" + Util.getUrlMD5Safe(cacheInfo.scope)).setObject(cacheInfo.key, cacheInfo, new CacheInfoSerializer(), CIPStorageConfig.CONFIG_NON_USER_CACHE);
        } catch (Throwable th) {
            if (KNBWebManager.isDebug()) {
                Log.i(TAG, null, th);
            }
        }
        // The result of setObject, or false if anything threw.
        return saved;
    }
}
