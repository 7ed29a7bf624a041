/*
 * Routes each interceptor chain type to a per-stack injector and defines InjectedData, the holder
 * of header, query and body parameters that Interceptor fills and the injectors read. Each inject
 * overload creates a fresh injector per call, so an injector can keep per-request state in its
 * fields without it carrying over between requests. The header map in InjectedData overrides both
 * put and putAll so that every way of adding a header runs through Utils.safeHeaderValue.
 */
package com.meituan.android.yoda.model.interceptor;

import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;


public final class InterceptorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain holder with public, mutable maps; the shown code only ever adds entries, so they stay
     * for the lifetime of the owning interceptor.
     */
    static class InjectedData {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Header keys and values are sanitized before being stored
        public HashMap<String, String> headerParamMap = new HashMap<String, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String put(String key, String value) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect2, false, "c941e755867cbfea64cc0ce6e3865b37", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect2, false, "c941e755867cbfea64cc0ce6e3865b37");
                }
                // Both key and value are converted before storage, so the key held in the map is
                // the converted form, not the caller's original string.
                return super.put(Utils.safeHeaderValue(key), Utils.safeHeaderValue(value));
            }

            @Override
            public void putAll(Map<? extends String, ? extends String> m) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{m}, this, changeQuickRedirect2, false, "64ff876586afd046f1c05f710cf8204e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{m}, this, changeQuickRedirect2, false, "64ff876586afd046f1c05f710cf8204e");
                    return;
                }
                // Loops over put instead of delegating to super.putAll, so bulk inserts also pass
                // through the converting put above. A null map throws at entrySet().
                for (Map.Entry<? extends String, ? extends String> e : m.entrySet()) {
                    put(e.getKey(), e.getValue());
                }
            }
        };
        /**
         * Query and body entries are stored exactly as given, with no conversion.
         */
        public HashMap<String, String> queryParamMap = new HashMap<>();
        public HashMap<String, String> bodyParamsMap = new HashMap<>();

        public InjectedData() {
        }
    }

    public static Response inject(com.squareup.okhttp.Interceptor.Chain chain, InjectedData data) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain, data}, null, changeQuickRedirect2, true, "6fb335275b80eefcf726055bd6f8eca9", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain, data}, null, changeQuickRedirect2, true, "6fb335275b80eefcf726055bd6f8eca9");
        }
        // A new injector per request keeps its working state apart from other calls running
        // through the same interceptor.
        OkHttpInterceptor interceptor = new OkHttpInterceptor();
        return interceptor.inject(chain, data);
    }

    public static RawResponse inject(com.sankuai.meituan.retrofit2.Interceptor.Chain chain, InjectedData data) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain, data}, null, changeQuickRedirect2, true, "5063f9e7cc4499cfbe1661ec685ca468", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain, data}, null, changeQuickRedirect2, true, "5063f9e7cc4499cfbe1661ec685ca468");
        }
        // A fresh MTRetrofitInterceptor is needed because inject stores the request and data in
        // instance fields.
        MTRetrofitInterceptor interceptor = new MTRetrofitInterceptor();
        return interceptor.inject(chain, data);
    }

    public static com.dianping.nvnetwork.Response inject(com.dianping.nvnetwork.Interceptor.Chain chain, InjectedData data) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain, data}, null, changeQuickRedirect2, true, "57564ea4e4aee7fa73a992cfd3d17acf", 4611686018427387904L)) {
            return (com.dianping.nvnetwork.Response) PatchProxy.accessDispatch(new Object[]{chain, data}, null, changeQuickRedirect2, true, "57564ea4e4aee7fa73a992cfd3d17acf");
        }
        // Unlike the other two overloads this path throws no checked exception, matching the
        // nvnetwork chain.
        NVInterceptor interceptor = new NVInterceptor();
        return interceptor.inject(chain, data);
    }
}
