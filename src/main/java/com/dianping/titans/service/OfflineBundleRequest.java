/*
 * Describes a request to update one offline bundle, keyed by scope and group, carrying a
 * completion listener and an autoRegister flag; it mirrors OffBundleRequest field for field but
 * has its own listener type. Builder writes into one instance and build returns that instance.
 * equals and hashCode are final and use only scope and group, so duplicates collapse in hash sets
 * whatever their listener or flags.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OfflineBundleRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scope;
    public String group;
    public IRequestListener listener;
    public boolean autoRegister;
    /**
     * These three fields have no Builder setter and stay 0, null and false unless they are
     * assigned directly.
     */
    public long downloadSize;
    public String hash;
    public boolean isDiffUpdate;

    public OfflineBundleRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bd497d6bb7fa0a1d3b60849e1bacd05", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bd497d6bb7fa0a1d3b60849e1bacd05", new Class[0], Void.TYPE);
        }
    }

    /**
     * This is a separate type from OffBundleRequest.IRequestListener, so a listener written for
     * one request type cannot be passed to the other's Builder.
     */
    public interface IRequestListener {
        void onFinished(OfflineBundleRequest request, Throwable error);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private OfflineBundleRequest request;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00284d7433ab9dc2a64fecf5bea34a5d", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00284d7433ab9dc2a64fecf5bea34a5d", new Class[0], Void.TYPE);
            } else {
                request = new OfflineBundleRequest();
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
         * No copy is made: setters called after build still change the returned request, and
         * repeated builds yield the same object.
         */
        public OfflineBundleRequest build() {
            return request;
        }
    }

    public final String getScope() {
        return scope;
    }

    public final String getGroup() {
        return group;
    }

    @Override
    public final boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "7caf32fb17c89c89994fb055df4cb62a", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "7caf32fb17c89c89994fb055df4cb62a", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (o instanceof OfflineBundleRequest) {
            OfflineBundleRequest request = (OfflineBundleRequest) o;
            // Two nulls compare equal under TextUtils.equals, so requests lacking both scope and
            // group are equal.
            return TextUtils.equals(scope, request.scope) && TextUtils.equals(group, request.group);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c11d776edc630f738a3f3baa5f9888e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c11d776edc630f738a3f3baa5f9888e", new Class[0], Integer.TYPE)).intValue();
        }
        // Null and empty parts contribute nothing; scope "a" with group "b" gives 97 * 31 + 98 =
        // 3105, and group "b" alone gives 98.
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
