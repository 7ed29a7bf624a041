/*
 * Groups the Gson-mapped data types for offline bundles: a result holding a status and a list of
 * bundles, each bundle with its url, hashes, size, status and a diff, plus the per-entry response
 * info read from a bundle's info file. OfflineBundleResponseInfo links these types to the rest of
 * the service: after decoding, the caller fills scope and group and converts it into a
 * ServiceConfig or a CacheInfo. Every nested class renders itself through Util.toJsonString. Each
 * constructor and method first asks PatchProxy whether a Robust patch replaces it, and runs that
 * patch instead of its own body when one is installed.
 */
package com.dianping.titans.service;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetResult {
    /**
     * Robust hook consulted through PatchProxy; each nested class declares its own static hook, so
     * patches are looked up per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Metadata for one entry of an unpacked bundle, decoded from one element of the bundle's info
     * JSON array; scope and group are not part of that element and are assigned afterwards by the
     * caller, as OfflineBundleParser does from its own arguments.
     */
    static class OfflineBundleResponseInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        // for decoding,{
        @Expose
        public long stamp;
        /**
         * The CacheInfo gets this url as it is, while the ServiceConfig gets it after
         * UriUtil.clearScheme.
         */
        @Expose
        public String url;
        @Expose
        public boolean noQuery;
        @Expose
        public Map<String, String> headers;
        // }

        // for cache,{
        @Expose
        public String scope;
        @Expose
        public String group;
        // }

        public OfflineBundleResponseInfo() {
            // Only the unpatched path creates the headers map, so headers starts empty rather than
            // null unless something else assigns it.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6368a0201033e73ed4a42a41462b7e01", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6368a0201033e73ed4a42a41462b7e01", new Class[0], Void.TYPE);
            } else {
                headers = new HashMap<>();
            }
        }

        /**
         * Copies url, noQuery, scope, group, headers and stamp into a CacheInfo, so scope and
         * group must be set first or the cache entry carries whatever they hold, which is null on
         * a fresh instance.
         */
        public CacheInfo asCacheInfo() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca9e51d2253b2c5e491599d261573349", 4611686018427387904L, new Class[0], CacheInfo.class) ? (CacheInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca9e51d2253b2c5e491599d261573349", new Class[0], CacheInfo.class) : new CacheInfo.Builder().url(url, noQuery)
                    .scope(scope)
                    .group(group)
                    .headers(headers)
                    .stamp(stamp)
                    .build();
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66f4f28c4613eab558ea303f799b8f89", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66f4f28c4613eab558ea303f799b8f89", new Class[0], String.class) : Util.toJsonString(this);
        }

        /**
         * Reads only url, noQuery and headers; scope, group and stamp never reach the
         * ServiceConfig.
         */
        public ServiceConfig asServiceConfig() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ae5fae6daffd14d10a1d922e5432fe9", 4611686018427387904L, new Class[0], ServiceConfig.class) ? (ServiceConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ae5fae6daffd14d10a1d922e5432fe9", new Class[0], ServiceConfig.class) : new ServiceConfig.Builder().file(UriUtil.clearScheme(url))
                    .noQuery(noQuery)
                    .headers(headers)
                    .build();
        }
    }

    /**
     * Top-level reply to a bundle query; the constructor leaves result null, so it stays null
     * unless decoding fills it.
     */
    static class OfflineBundleResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public int status;
        @Expose
        public List<OfflineBundle> result;

        public OfflineBundleResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f675a39c1c5a6a20aa44df3d8778228", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f675a39c1c5a6a20aa44df3d8778228", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9093d0a198fe2fb1db6e50d2481fe64", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9093d0a198fe2fb1db6e50d2481fe64", new Class[0], String.class) : Util.toJsonString(this);
        }
    }

    /**
     * One bundle identified by scope and group; OfflineBundleSerializer stores and restores
     * instances of this class as JSON strings.
     */
    static class OfflineBundle {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String scope;
        @Expose
        public String group;
        @Expose
        public String url;
        // diff
        @Expose
        public OfflineBundleDiff diff;
        @Expose
        public String hash;
        @Expose
        public long size;
        @Expose
        public int status;
        @Expose
        public String zip0Hash;

        public OfflineBundle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7eb9f8fb247e5779b0d99df41779443", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7eb9f8fb247e5779b0d99df41779443", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf67819c0426e64c0995fb58b507a272", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf67819c0426e64c0995fb58b507a272", new Class[0], String.class) : Util.toJsonString(this);
        }
    }

    /**
     * Diff package attached to an OfflineBundle through its diff field, with its own url, hash and
     * size.
     */
    static class OfflineBundleDiff {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public String url;
        @Expose
        public String hash;
        @Expose
        public long size;

        public OfflineBundleDiff() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a8ec98af864ff8df1632308120caf2f", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a8ec98af864ff8df1632308120caf2f", new Class[0], Void.TYPE);
            }
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d50e361228f3bd3baee3fb928c6f1be9", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d50e361228f3bd3baee3fb928c6f1be9", new Class[0], String.class) : Util.toJsonString(this);
        }
    }
}
