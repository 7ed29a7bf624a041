/*
 * Describes one rule that maps request URLs to a local resource. match tests a URL against either
 * an exact scheme-less path or a regular expression, and isValid checks a CacheInfo's hash.
 * Instances come from JSON through the annotated fields or from the Builder. The compiled regex is
 * created on first use and reused afterwards, and toString renders the whole rule as JSON for
 * debug logs.
 */
package com.dianping.titans.service;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Keep
public final class ServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("url")
    @Expose
    public String urlRegular;
    @SerializedName("file")
    @Expose
    public String file;
    @SerializedName("mime")
    @Expose
    public String mime;

    @SerializedName("hash")
    @Expose
    public String hash;

    @SerializedName("headers")
    @Expose
    public Map<String, String> headers;

    @SerializedName("noQuery")
    @Expose
    public boolean noQuery;

    /**
     * It has no SerializedName, so its JSON key is the field name itself.
     */
    @Expose
    public String scope;

    private Pattern mPattern;

    public ServiceConfig() {
        // When PatchProxy.isSupport accepts the call, accessDispatch replaces the body, so headers
        // is not created here and stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", new Class[0], Void.TYPE);
        } else {
            this.headers = new HashMap();
        }
    }

    public final String getUrlRegular() {
        return this.urlRegular;
    }

    public final String getMime() {
        return this.mime;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final boolean isNoQuery() {
        return this.noQuery;
    }


    private Pattern getPattern() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", 4611686018427387904L, new Class[0], Pattern.class)) {
            return (Pattern) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", new Class[0], Pattern.class);
        }
        // Compiled once: a later change to urlRegular is not picked up after mPattern is set. An
        // empty or null regex yields null, which match treats as no match.
        if (this.mPattern == null && !TextUtils.isEmpty(this.urlRegular)) {
            this.mPattern = Pattern.compile(this.urlRegular);
        }
        return this.mPattern;
    }


    /**
     * An empty hash accepts any cached entry. Otherwise the hashes must be equal, ignoring case,
     * and cacheInfo must not be null.
     */
    public final boolean isValid(CacheInfo cacheInfo) {
        if (PatchProxy.isSupport(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", 4611686018427387904L, new Class[]{CacheInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cacheInfo}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", new Class[]{CacheInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (!TextUtils.isEmpty(this.hash)) {
            if (ServiceWorkerManager.DEBUG) {
                Log.d("knb_sw", "cache valid: hash check " + this.hash.equalsIgnoreCase(cacheInfo.hash) + "\ninfo: " + cacheInfo.toString() + "\nrule: " + toString());
            }
            return this.hash.equalsIgnoreCase(cacheInfo.hash);
        }
        return true;
    }

    public final boolean match(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // Stripping happens before both tests, so file and the regex see the same reduced URL.
            if (this.noQuery) {
                url = UriUtil.clearQueryAndFragment(url);
            }
            if (!TextUtils.isEmpty(this.file)) {
                // file is compared to the URL with its scheme removed, ignoring case. An exact hit
                // returns true without consulting the regex.
                String path = UriUtil.clearScheme(url);
                if (this.file.equalsIgnoreCase(path)) {
                    return true;
                }
            }
            Pattern pattern = getPattern();
            if (pattern != null) {
                // find() accepts a match anywhere in the URL, so an unanchored pattern such as
                // \.js matches any URL containing .js, not only one ending in it.
                return pattern.matcher(url).find();
            }
            return false;
        } catch (Throwable ex) {
            if (KNBWebManager.isDebug()) {
                Log.e("knb_sw", null, ex);
            }

            return false;
        }
    }

    /**
     * Fills a single ServiceConfig in place. Only headers, noQuery and file can be set, so
     * urlRegular, hash, mime and scope stay null.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ServiceConfig mTarget;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", new Class[0], Void.TYPE);
            } else {
                mTarget = new ServiceConfig();
            }
        }

        public final Builder headers(Map<String, String> headers) {
            if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0", 4611686018427387904L, new Class[]{Map.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, "64b5067a97f0b4da72ec485edab9c8f0", new Class[]{Map.class}, Builder.class);
            }
            if (headers != null) {
                // Merges into the map the constructor created rather than replacing it. Repeated
                // calls accumulate, a later key overwrites an earlier one, and null is ignored.
                this.mTarget.headers.putAll(headers);
            }
            return this;
        }

        public final Builder noQuery(boolean noQuery) {
            this.mTarget.noQuery = noQuery;
            return this;
        }

        public final Builder file(String file) {
            this.mTarget.file = file;
            return this;
        }

        public final ServiceConfig build() {
            // Returns the same instance the builder holds, not a copy, so builder calls made after
            // build still change that config.
            return this.mTarget;
        }
    }

    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", new Class[0], String.class);
        }
        // Delegates to Util.toJsonString; this is also the text isValid's debug log prints for the
        // rule.
        return Util.toJsonString(this);
    }
}
