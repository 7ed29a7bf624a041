/*
 * Describes one cached entry: its lookup key, scope, group, content hash, response headers, hit
 * count and timestamp. The @Expose/@SerializedName fields are what Gson writes and reads. Entries
 * are assembled with the nested Builder, which fills a single CacheInfo and hands that same object
 * back from build(). Passing headers through the builder merges them into the entry and derives
 * the hash from them, preferring x-titansx-hash, then etag, then last-modified. CacheManager
 * stores these objects per scope and key, and toString renders an entry as JSON through Util.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class CacheInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Version marker for the cached content. It starts empty and is set either directly by the
     * builder's hash() or by setHeaders when one of the recognised headers carries a non-empty
     * value.
     */
    @Expose
    @SerializedName("hash")
    public String hash;
    @SerializedName("headers")
    @Expose
    public Map<String, String> headers;
    @SerializedName("group")
    @Expose
    public String group;
    @SerializedName("hitCount")
    @Expose
    public int hitCount;
    /**
     * Key the entry is stored under inside its scope's storage channel; set directly or derived
     * from a URL by the builder.
     */
    @SerializedName("key")
    @Expose
    public String key;
    /**
     * CacheManager hashes this value to choose the storage channel, so entries with different
     * scopes are kept in separate channels.
     */
    @SerializedName("scope")
    @Expose
    public String scope;
    /**
     * Not given a default in the constructor, so it stays 0 until the builder's stamp() is called.
     */
    @SerializedName("stamp")
    @Expose
    public long stamp;

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The one instance every setter writes into and build() returns, so using the Builder
         * after build() keeps changing the object already handed out.
         */
        private CacheInfo mTarget;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "896ef431c9ec317d0e95bb95f53b6fd8", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "896ef431c9ec317d0e95bb95f53b6fd8", new Class[0], Void.TYPE);
            } else {
                this.mTarget = new CacheInfo();
            }
        }

        public final Builder stamp(long stamp) {
            if (PatchProxy.isSupport(new Object[]{new Long(stamp)}, this, changeQuickRedirect, false, "e22416e0ca05324801d000bca37512ae", 4611686018427387904L, new Class[]{Long.TYPE}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Long(stamp)}, this, changeQuickRedirect, false, "e22416e0ca05324801d000bca37512ae", new Class[]{Long.TYPE}, Builder.class);
            }
            this.mTarget.stamp = stamp;
            return this;
        }

        public final Builder hash(String hash) {
            this.mTarget.hash = hash;
            return this;
        }

        public final Builder headers(Map<String, String> map) {
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "5d7df5dccb228e3d71920e2a955ed726", 4611686018427387904L, new Class[]{Map.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "5d7df5dccb228e3d71920e2a955ed726", new Class[]{Map.class}, Builder.class);
            }
            // Headers are merged into the existing map rather than replacing it, and the hash is
            // recomputed from the merged set. A later headers() call can therefore overwrite a
            // value set earlier with hash(); call hash() afterwards if it must win.
            this.mTarget.setHeaders(map);
            return this;
        }

        public final Builder scope(String scope) {
            this.mTarget.scope = scope;
            return this;
        }

        public final Builder group(String group) {
            this.mTarget.group = group;
            return this;
        }

        public final Builder url(String url, boolean noQuery) {
            if (PatchProxy.isSupport(new Object[]{url, new Byte(noQuery ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a89764aa41f4275c7c80d147dc3302df", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{url, new Byte(noQuery ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a89764aa41f4275c7c80d147dc3302df", new Class[]{String.class, Boolean.TYPE}, Builder.class);
            }
            CacheInfo cacheInfo = this.mTarget;
            // The key comes from FileUtil.getCacheKey with the noQuery flag passed through; url()
            // and key() write the same field, so whichever runs last decides the key.
            cacheInfo.key = FileUtil.getCacheKey(url, noQuery);
            return this;
        }

        public final Builder key(String key) {
            this.mTarget.key = key;
            return this;
        }

        public final CacheInfo build() {
            // No copy is made; the caller receives the builder's own target.
            return this.mTarget;
        }
    }

    public CacheInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46f6b83aaf27b3cf5409b1cfa9e3ba36", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46f6b83aaf27b3cf5409b1cfa9e3ba36", new Class[0], Void.TYPE);
            return;
        }
        // Non-null defaults, so code reading a fresh entry never meets a null string or headers
        // map.
        this.key = "";
        this.scope = "";
        this.group = "";
        this.hitCount = 0;
        this.hash = "";
        this.headers = new HashMap();
    }

    private void setHeaders(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "a19a19f445d7a60ac727266c180395b0", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "a19a19f445d7a60ac727266c180395b0", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // A null map adds nothing, but the scan below still runs over the headers already present.
        if (map != null) {
            this.headers.putAll(map);
        }
        String lastModified = null;
        String etag = null;
        String titansHash = null;
        // Names are matched case-insensitively. If the map holds two spellings of one header, such
        // as "ETag" and "etag", the value seen last in HashMap iteration order is the one kept.
        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            String headerName = entry.getKey();
            if ("x-titansx-hash".equalsIgnoreCase(headerName)) {
                titansHash = entry.getValue();
            } else if ("etag".equalsIgnoreCase(headerName)) {
                etag = entry.getValue();
            } else if ("last-modified".equalsIgnoreCase(headerName)) {
                lastModified = entry.getValue();
            }
        }
        // The first non-empty value in priority order wins. With only ETag "abc" and Last-Modified
        // "Mon", hash becomes "abc". If all three are empty or absent, the existing hash is left
        // unchanged.
        if (!TextUtils.isEmpty(titansHash)) {
            this.hash = titansHash;
        } else if (!TextUtils.isEmpty(etag)) {
            this.hash = etag;
        } else if (!TextUtils.isEmpty(lastModified)) {
            this.hash = lastModified;
        }
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82ff791f1d80b9eca50664ae19a36db5", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82ff791f1d80b9eca50664ae19a36db5", new Class[0], String.class);
        }
        return Util.toJsonString(this);
    }
}
