/*
 * Collects extra header, query and form-body parameters through the nested Builder and attaches
 * them to outgoing requests on three HTTP client stacks, whose interceptor interfaces this one
 * class implements together. The Builder creates one instance up front, and each add call writes
 * straight into that instance's InjectedData, so build() only hands back the same object. Each
 * intercept overload passes its chain and that InjectedData to the matching
 * InterceptorHandler.inject overload, which does the rewriting. Every request seen by one instance
 * therefore receives the same parameters.
 */
package com.meituan.android.yoda.model.interceptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;


public final class Interceptor implements com.dianping.nvnetwork.Interceptor, com.sankuai.meituan.retrofit2.Interceptor, com.squareup.okhttp.Interceptor {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each method; when that check
     * succeeds, the call goes through PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creates the interceptor in its constructor and keeps that one object, so add calls made
     * after build() still change the interceptor already handed out, because both refer to the
     * same maps.
     */
    public static class Builder{
        public static ChangeQuickRedirect changeQuickRedirect;
        public Interceptor interceptor;

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb20bcc99c8439924de2732be1be4c4a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb20bcc99c8439924de2732be1be4c4a");
                return;
            }
            this.interceptor = new Interceptor();
        }

        /**
         * The key and value pass through the header map's overridden put before storage. Adding a
         * key that is already present replaces the earlier value rather than keeping both.
         */
        public Builder addHeaderParam(String key, String value) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect2, false, "ffd3c800e6061f6e7f7e6d8ec90b5788", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect2, false, "ffd3c800e6061f6e7f7e6d8ec90b5788");
            }
            this.interceptor.mInjectedData.headerParamMap.put(key, value);
            return this;
        }

        /**
         * The header map's overridden putAll feeds each entry to put, so bulk entries are
         * converted exactly like single adds. A null map fails at entrySet().
         */
        public Builder addHeaderParam(Map<String, String> headerParams) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{headerParams}, this, changeQuickRedirect2, false, "8333e6d191560037f27f92d5b6982960", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{headerParams}, this, changeQuickRedirect2, false, "8333e6d191560037f27f92d5b6982960");
            }
            this.interceptor.mInjectedData.headerParamMap.putAll(headerParams);
            return this;
        }

        /**
         * On the retrofit path the pair is appended to the URL as raw key=value text, so callers
         * supply values already in the form they want on the wire.
         */
        public Builder addQueryParam(String key, String value) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect2, false, "6ba53477a8ddab4ab380a3216e026054", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect2, false, "6ba53477a8ddab4ab380a3216e026054");
            }
            this.interceptor.mInjectedData.queryParamMap.put(key, value);
            return this;
        }

        public Builder addQueryParam(Map<String, String> queryParams) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{queryParams}, this, changeQuickRedirect2, false, "f03f06f4e4e8555f12046ccf192fdb5e", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{queryParams}, this, changeQuickRedirect2, false, "f03f06f4e4e8555f12046ccf192fdb5e");
            }
            this.interceptor.mInjectedData.queryParamMap.putAll(queryParams);
            return this;
        }

        /**
         * On the retrofit path these fields reach only POST requests whose body is
         * form-urlencoded; for any other request they are not sent there.
         */
        public Builder addBodyParam(String key, String value) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect2, false, "83dfe4bd3ef0ad50da9ac245f6f642c2", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect2, false, "83dfe4bd3ef0ad50da9ac245f6f642c2");
            }
            this.interceptor.mInjectedData.bodyParamsMap.put(key, value);
            return this;
        }

        public Builder addBodyParam(Map<String, String> bodyParams) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{bodyParams}, this, changeQuickRedirect2, false, "cbcd420dcfed298f3e5e04723bb94d02", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{bodyParams}, this, changeQuickRedirect2, false, "cbcd420dcfed298f3e5e04723bb94d02");
            }
            this.interceptor.mInjectedData.bodyParamsMap.putAll(bodyParams);
            return this;
        }

        /**
         * Returns the instance made in the constructor, not a copy, so repeated calls on one
         * Builder yield the same interceptor.
         */
        public Interceptor build() {
            return this.interceptor;
        }
    }


    /**
     * Filled only through Builder, then read on every intercepted request, so all requests through
     * this instance share the same parameter maps.
     */
    private InterceptorHandler.InjectedData mInjectedData;

    /**
     * Private so that instances come only from Builder, which is the only code that fills
     * mInjectedData.
     */
    private Interceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "047fc30c953b60526ca5e59b463972ad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "047fc30c953b60526ca5e59b463972ad");
            return;
        }
        this.mInjectedData = new InterceptorHandler.InjectedData();
    }

    /**
     * Rewrites the request via InterceptorHandler and MTRetrofitInterceptor, then returns whatever
     * the rest of the chain responds with.
     */
    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(com.sankuai.meituan.retrofit2.Interceptor.Chain chain) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect2, false, "40b7c325aef64f94767f29d941699e63", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect2, false, "40b7c325aef64f94767f29d941699e63");
        }
        return InterceptorHandler.inject(chain, this.mInjectedData);
    }

    /**
     * Same routing for the okhttp chain type; the overload chosen by the chain's static type picks
     * the OkHttpInterceptor path.
     */
    @Override // com.squareup.okhttp.Interceptor
    public Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect2, false, "1087e64dbd1d3614dd3a174ba768da6d", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect2, false, "1087e64dbd1d3614dd3a174ba768da6d");
        }
        return InterceptorHandler.inject(chain, this.mInjectedData);
    }

    /**
     * Declares no IOException, as the nvnetwork interface method it overrides does not allow one.
     */
    @Override // com.dianping.nvnetwork.Interceptor
    public com.dianping.nvnetwork.Response intercept(com.dianping.nvnetwork.Interceptor.Chain chain) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect2, false, "273facf5e3c4f429d8e780e04b1ce064", 4611686018427387904L)) {
            return (com.dianping.nvnetwork.Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect2, false, "273facf5e3c4f429d8e780e04b1ce064");
        }
        return InterceptorHandler.inject(chain, this.mInjectedData);
    }
}
