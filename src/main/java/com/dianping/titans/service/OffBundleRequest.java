/*
 * Describes a request to update one offline bundle, identified by scope and group, with a listener
 * to be told when the work finishes and an autoRegister flag. Builder fills a single instance
 * through chained setters, and build hands that same instance back. Equality and hashing use only
 * scope and group, so requests that differ just in listener, flags, hash or size count as the same
 * in hash-based collections.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OffBundleRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scope;
    public String group;
    public IRequestListener listener;
    public boolean autoRegister;
    /**
     * downloadSize, hash and isDiffUpdate have no Builder setter; they keep 0, null and false
     * until code assigns these public fields directly.
     */
    public long downloadSize;
    public String hash;
    public boolean isDiffUpdate;

    public OffBundleRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae771754c88d642c631288a8cf7767e9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae771754c88d642c631288a8cf7767e9", new Class[0], Void.TYPE);
        }
    }

    public interface IRequestListener {
        void onFinished(OffBundleRequest request, Throwable error);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The one instance every setter writes into; it is created only on the unpatched
         * constructor path.
         */
        private OffBundleRequest request;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3d63235f53af203f4bcfb3f8e774760", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3d63235f53af203f4bcfb3f8e774760", new Class[0], Void.TYPE);
            } else {
                request = new OffBundleRequest();
            }
        }

        public Builder scope(String scope) {
            request.scope = scope;
            return this;
        }

        public Builder group(String group) {
            request.group = group;
            return this;
        }

        public Builder listener(IRequestListener listener) {
            request.listener = listener;
            return this;
        }

        public Builder autoRegister(boolean autoRegister) {
            request.autoRegister = autoRegister;
            return this;
        }

        /**
         * Returns the object the setters wrote to, not a copy, so setters called after build still
         * change the built request and a second build returns the same instance.
         */
        public OffBundleRequest build() {
            return request;
        }
    }

    public String getScope() {
        return scope;
    }

    public String getGroup() {
        return group;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "49885977f7f642dd0a2141a90456f75f", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "49885977f7f642dd0a2141a90456f75f", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (o instanceof OffBundleRequest) {
            OffBundleRequest request = (OffBundleRequest) o;
            // TextUtils.equals treats two nulls as equal, so requests with neither scope nor group
            // match each other.
            return TextUtils.equals(scope, request.scope) && TextUtils.equals(group, request.group);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dffadba2d2094643613ad011df8ca40", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dffadba2d2094643613ad011df8ca40", new Class[0], Integer.TYPE)).intValue();
        }
        // Null and empty parts add nothing: scope "a" with group "b" gives 97 * 31 + 98 = 3105,
        // and group "b" alone gives 98.
        int result = 0;
        if (!TextUtils.isEmpty(scope)) {
            result += scope.hashCode();
        }
        if (!TextUtils.isEmpty(group)) {
            result = result * 31 + group.hashCode();
        }
        return result;
    }
}
