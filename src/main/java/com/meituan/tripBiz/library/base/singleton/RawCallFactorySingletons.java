/*
 * Registry of retrofit RawCall.Factory providers, filled by setup code through the four setters
 * before any lookup. getDefault and getByKey resolve a factory from its provider only when it is
 * asked for. OkHttpFactoryHolder reads the "okhttp" entry from here.
 */
package com.meituan.tripBiz.library.base.singleton;

import com.meituan.android.singleton.LazySingletonProvider;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * 记录全局二方库单例。
 */
public class RawCallFactorySingletons {

    private static LazySingletonProvider<RawCall.Factory> okhttpProvider;
    private static LazySingletonProvider<RawCall.Factory> nvnetworkProvider;
    private static LazySingletonProvider<RawCall.Factory> oknvProvider;
    private static LazySingletonProvider<RawCall.Factory> mapiProvider;

    public static void setOkhttpProvider(LazySingletonProvider<RawCall.Factory> provider){
        okhttpProvider = provider;
    }

    public static void setNvnetworkProvider(LazySingletonProvider<RawCall.Factory> provider){
        nvnetworkProvider = provider;
    }

    public static void setOknvProvider(LazySingletonProvider<RawCall.Factory> provider){
        oknvProvider = provider;
    }
    public static void setMapiProvider(LazySingletonProvider<RawCall.Factory> provider){
        mapiProvider = provider;
    }

    /**
     * The default is the oknv provider, so getDefault() and getByKey("oknv") give the same
     * factory. It throws NullPointerException if setOknvProvider was never called.
     */
    public static RawCall.Factory getDefault() {
        return oknvProvider.get();
    }

    public static RawCall.Factory getByKey(String key) {
        // A null key means the default. "okhttp", "nvnetwork", "oknv" and "mapi" each map to their
        // own provider. Matching is exact and case-sensitive, so "OkHttp" throws
        // IllegalArgumentException, as does any unlisted key.
        if (key == null) {
            return getDefault();
        } else if (key.equals("okhttp")) {
            return okhttpProvider.get();
        } else if (key.equals("nvnetwork")) {
            return nvnetworkProvider.get();
        } else if (key.equals("oknv")) {
            return oknvProvider.get();
        } else if (key.equals("mapi")) {
            return mapiProvider.get();
        } else {
            throw new IllegalArgumentException("key:" + key + "not supported");
        }
    }
}
