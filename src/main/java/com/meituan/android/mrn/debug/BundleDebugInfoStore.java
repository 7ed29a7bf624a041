/*
 * Keeps one BundleDebugInfo per bundle name and version in a process-wide singleton map. The map
 * starts as a plain HashMap. Once setContext gets a non-null Context, the field is replaced with a
 * LocalCacheMap. That map is built from the current map, the MRN storage center, the store name
 * "MRNBundleDebugInfo", a default key converter and a JSON value converter. Reads never hand back
 * null: a missing key yields a fresh, unlocked BundleDebugInfo.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class BundleDebugInfoStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BundleDebugInfoStore INSTANCE = new BundleDebugInfoStore();
    /**
     * Keys come from getKey; for example, bundle "foo" at version "1.2" is stored under "foo_1.2".
     */
    private Map<String, BundleDebugInfo> mMap;

    public BundleDebugInfoStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79e673ae80fdfdae8d1f7c72744df69b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79e673ae80fdfdae8d1f7c72744df69b");
        } else {
            this.mMap = new HashMap<>();
        }
    }

    /**
     * A null context leaves the map unchanged. Each non-null call wraps whatever map is current,
     * so a second call puts one LocalCacheMap inside another.
     */
    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8f3ab337703e83b7f69f843167eb0157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8f3ab337703e83b7f69f843167eb0157");
        } else if (context != null) {
            // Back the map with persistent storage once a context is available
            this.mMap = new LocalCacheMap<>(this.mMap, context, MRNCIPStorageCenter.getMRNCIPStorageCenter(context), "MRNBundleDebugInfo", IStringConverter.DEFAULT_STRING_CONVERTER, new IStringConverter<BundleDebugInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String toString(BundleDebugInfo bundleDebugInfo) {
                    if (PatchProxy.isSupport(new Object[]{bundleDebugInfo}, this, changeQuickRedirect, false, "01c7fd709923297885106ac905b0ec66", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{bundleDebugInfo}, this, changeQuickRedirect, false, "01c7fd709923297885106ac905b0ec66");
                    }
                    return ConversionUtil.toJsonString(bundleDebugInfo);
                }

                @Override
                public BundleDebugInfo fromString(String json) {
                    if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "038e900a893a70239fff66ad21c7320e", 4611686018427387904L)) {
                        return (BundleDebugInfo) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "038e900a893a70239fff66ad21c7320e");
                    }
                    return ConversionUtil.fromJsonString(json, BundleDebugInfo.class);
                }
            });
        }
    }

    /**
     * Joins the parts with an underscore: "foo" and "1.0" give "foo_1.0". A null part is
     * concatenated as the text "null".
     */
    private String getKey(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "87a445ba01663f912a8f8d2625b60a66", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "87a445ba01663f912a8f8d2625b60a66");
        }
        return bundleName + "_" + version;
    }

    public BundleDebugInfo getBundleDebugInfo(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "a546ad609c5992d3270c6b11d2d9f542", 4611686018427387904L)) {
            return (BundleDebugInfo) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "a546ad609c5992d3270c6b11d2d9f542");
        }
        // A fresh object returned for a missing key is not put into the map, so changes to it last
        // only if it is later passed to setBundleDebugInfo.
        BundleDebugInfo bundleDebugInfo = this.mMap.get(getKey(bundleName, version));
        return bundleDebugInfo == null ? new BundleDebugInfo() : bundleDebugInfo;
    }

    public void setBundleDebugInfo(String bundleName, String version, BundleDebugInfo bundleDebugInfo) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, bundleDebugInfo}, this, changeQuickRedirect, false, "0e1b169ac4061268c154023f214f18e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, version, bundleDebugInfo}, this, changeQuickRedirect, false, "0e1b169ac4061268c154023f214f18e4");
        } else {
            // Replaces any earlier entry for the same name and version. The name, version and info
            // are not checked for emptiness or null before the put.
            this.mMap.put(getKey(bundleName, version), bundleDebugInfo);
        }
    }
}
