/*
 * Works out which debug server host a bundle should load from, and stores the settings behind that
 * choice. Per-bundle BundleServerHostInfo entries live in a singleton map, which setContext
 * replaces with a LocalCacheMap stored under "BundleServerHost" when given a non-null Context. The
 * global host, both enable switches and the default host are read and written directly through
 * ReactCIPStorageCenter, using the application context. getDebugServerHost ties these together in
 * order: global switch first, then the per-bundle switch and entry, then the default host for an
 * enabled entry that has no host.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.common.ReactCIPStorageCenter;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class BundleDebugServerHostManager {
    /**
     * Used only by getDefaultDebugHost, when nothing has been stored under KEY_SERVER_HOST.
     */
    private static final String DEFAULT_SERVER_HOST = "127.0.0.1:8081";
    public static final String KEY_GLOBAL_BUNDLE_DEBUG_HOST = "global_bundle_debug_host";
    public static final String KEY_GLOBAL_BUNDLE_DEBUG_HOST_ENABLED = "global_bundle_debug_host_enabled";
    public static final String KEY_SERVER_HOST = "debug_http_host";
    public static final String KEY_SPECIFIC_BUNDLE_DEBUG_HOST_ENABLED = "specific_bundle_debug_host_enabled";
    /**
     * Store name given to LocalCacheMap for the per-bundle map.
     */
    public static final String KEY_STORE_BUNDLE_SERVER_HOST = "BundleServerHost";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BundleDebugServerHostManager INSTANCE = new BundleDebugServerHostManager();
    /**
     * Keyed by bundle name alone, with no version, unlike BundleDebugInfoStore.
     */
    private Map<String, BundleServerHostInfo> mMap;

    /**
     * Per-bundle setting converted to JSON for storage. In getDebugServerHost, enabled starts
     * false, and an empty serverHost means the default host is used.
     */
    public static class BundleServerHostInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        public String serverHost;

        public BundleServerHostInfo() {
            this.enabled = false;
        }
    }

    public BundleDebugServerHostManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c6aac3ab34e7478cf7801129c2edc85", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c6aac3ab34e7478cf7801129c2edc85");
        } else {
            this.mMap = new HashMap<>();
        }
    }

    /**
     * Wraps the map the same way as BundleDebugInfoStore.setContext: a null context is ignored,
     * and each call wraps the current map.
     */
    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "183f47d3031b977574e149c3f6252f72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "183f47d3031b977574e149c3f6252f72");
        } else if (context != null) {
            // Back the map with persistent storage once a context is available
            this.mMap = new LocalCacheMap<>(this.mMap, context, MRNCIPStorageCenter.getMRNCIPStorageCenter(context), KEY_STORE_BUNDLE_SERVER_HOST, IStringConverter.DEFAULT_STRING_CONVERTER, new IStringConverter<BundleServerHostInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String toString(BundleServerHostInfo bundleServerHostInfo) {
                    if (PatchProxy.isSupport(new Object[]{bundleServerHostInfo}, this, changeQuickRedirect, false, "4797aaa8f23532ead0e2504c92fd6b00", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{bundleServerHostInfo}, this, changeQuickRedirect, false, "4797aaa8f23532ead0e2504c92fd6b00");
                    }
                    return ConversionUtil.toJsonString(bundleServerHostInfo);
                }

                @Override
                public BundleServerHostInfo fromString(String json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "71bb0bf9fcdfde61b76fbbc46ec46cf0", 4611686018427387904L)) {
                        return (BundleServerHostInfo) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "71bb0bf9fcdfde61b76fbbc46ec46cf0");
                    }
                    return ConversionUtil.fromJsonString(json, BundleServerHostInfo.class);
                }
            });
        }
    }

    public BundleServerHostInfo getBundleServerHostInfo(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "4a628b69374d2ee5a576e9d4b8df4388", 4611686018427387904L)) {
            return (BundleServerHostInfo) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "4a628b69374d2ee5a576e9d4b8df4388");
        }
        // An unknown bundle gets a disabled placeholder with no host, and the placeholder is not
        // stored.
        BundleServerHostInfo bundleServerHostInfo = this.mMap.get(bundleName);
        return bundleServerHostInfo == null ? new BundleServerHostInfo() : bundleServerHostInfo;
    }

    /**
     * Returns the map field itself rather than a copy.
     */
    public Map<String, BundleServerHostInfo> getAllBundleServerHostInfo() {
        return this.mMap;
    }

    public void setBundleServerHostInfo(String bundleName, BundleServerHostInfo bundleServerHostInfo) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleServerHostInfo}, this, changeQuickRedirect, false, "2b7ef4519fab7c3aea4307ce4439c65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleServerHostInfo}, this, changeQuickRedirect, false, "2b7ef4519fab7c3aea4307ce4439c65c");
        } else if (!TextUtils.isEmpty(bundleName) && bundleServerHostInfo != null) {
            this.mMap.put(bundleName, bundleServerHostInfo);
        }
    }

    public String getDebugServerHost(String bundleName) {
        String debugServerHost;
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "552f572e8e22658275b62a03024c03c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "552f572e8e22658275b62a03024c03c7");
        } else if (isGlobalBundleDebugHostEnabled()) {
            return getGlobalBundleDebugHost();
        } else {
            BundleServerHostInfo bundleServerHostInfo = getBundleServerHostInfo(bundleName);
            // Null comes back when the name is empty, the per-bundle switch is off, or the entry
            // is disabled. A bundle with no entry falls under the disabled case through the
            // placeholder from getBundleServerHostInfo.
            if (TextUtils.isEmpty(bundleName) || !isSpecificBundleDebugHostEnabled() || bundleServerHostInfo == null || !bundleServerHostInfo.enabled) {
                return null;
            }
            if (TextUtils.isEmpty(bundleServerHostInfo.serverHost)) {
                debugServerHost = getDefaultDebugHost();
            } else {
                debugServerHost = bundleServerHostInfo.serverHost;
            }
            return debugServerHost;
        }
    }

    public boolean isSpecificBundleDebugHostEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "253baf2dbeb2d9e1980807432feec4d4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "253baf2dbeb2d9e1980807432feec4d4");
        }
        // Defaults to true when never set, so an enabled per-bundle entry takes effect without
        // touching this switch.
        return ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).getBoolean(KEY_SPECIFIC_BUNDLE_DEBUG_HOST_ENABLED, true);
    }

    public void setSpecificBundleDebugHostEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92955534d5986635cbbca9f75b68a51f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92955534d5986635cbbca9f75b68a51f");
            return;
        }
        ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).setBoolean(KEY_SPECIFIC_BUNDLE_DEBUG_HOST_ENABLED, enabled);
    }

    public boolean isGlobalBundleDebugHostEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a31c6449369d07d886951e5e2f15026b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a31c6449369d07d886951e5e2f15026b");
        }
        // Defaults to false, so the global host is ignored until this switch is turned on.
        return ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).getBoolean(KEY_GLOBAL_BUNDLE_DEBUG_HOST_ENABLED, false);
    }

    public void setGlobalBundleDebugHostEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f66ea63df3a398e352ff561ffe3c4510", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f66ea63df3a398e352ff561ffe3c4510");
            return;
        }
        ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).setBoolean(KEY_GLOBAL_BUNDLE_DEBUG_HOST_ENABLED, enabled);
    }

    public String getGlobalBundleDebugHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8afd8a6239ff41acdd0951992c5245b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8afd8a6239ff41acdd0951992c5245b");
        }
        // When no global host has been stored, the fallback is computed at read time. A later
        // change to the default host therefore also changes what this returns.
        return ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).getString(KEY_GLOBAL_BUNDLE_DEBUG_HOST, getDefaultDebugHost());
    }

    public void setGlobalBundleDebugHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "96ec762ce96dae578e261a98ee784e88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "96ec762ce96dae578e261a98ee784e88");
            return;
        }
        ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).setString(KEY_GLOBAL_BUNDLE_DEBUG_HOST, host);
    }

    public String getDefaultDebugHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "653247d7586d12a7479ad32f8950af07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "653247d7586d12a7479ad32f8950af07");
        }
        // Reads the same KEY_SERVER_HOST setting that setDefaultDebugHost writes, and falls back
        // to DEFAULT_SERVER_HOST.
        return ReactCIPStorageCenter.getRNCIPStorageCenter(AppContextGetter.getContext()).getString(KEY_SERVER_HOST, DEFAULT_SERVER_HOST);
    }

    public void setDefaultDebugHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "651772fa0051f56f1195760e6d69f6db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "651772fa0051f56f1195760e6d69f6db");
            return;
        }
        // Writes through the static ReactCIPStorageCenter.setString with the context. The other
        // setters go through the instance returned by getRNCIPStorageCenter instead.
        ReactCIPStorageCenter.setString(AppContextGetter.getContext(), KEY_SERVER_HOST, host);
    }
}
