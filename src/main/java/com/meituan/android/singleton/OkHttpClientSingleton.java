/*
 * Holds five OkHttpClient providers, one per role, which stay null until the static setters fill
 * them, and hands out clients from them. OkHttpClientSingletonService.init is the caller shown
 * that sets all five, so every getter relies on init having run first. Each getter first offers
 * the call to PatchProxy through changeQuickRedirect and reads its provider only when
 * PatchProxy.isSupport returns false. getInstance(String) maps a string key onto the default,
 * statistics or api provider.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;

public class OkHttpClientSingleton{

    /**
     * Keys are compared with equals, so case matters: "OkDefault" is not matched and
     * getInstance(String) throws IllegalArgumentException for it.
     */
    public static final String OKDEFAULT = "okdefault";
    public static final String STATISTICS = "statistics";
    /**
     * Shared by every static method here: when it is set and PatchProxy.isSupport accepts a
     * method's key, that method returns the result of PatchProxy.accessDispatch instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the matching setter runs; each getter calls get() on its field with no null
     * check, so a getter called before init throws NullPointerException.
     */
    private static LazySingletonProvider<OkHttpClient> defaultOkHttpProvider;
    private static LazySingletonProvider<OkHttpClient> analyseOkHttpProvider;
    private static LazySingletonProvider<OkHttpClient> uuidOkHttpProvider;
    private static LazySingletonProvider<OkHttpClient> apiOkHttpProvider;
    private static LazySingletonProvider<OkHttpClient> statisticsOkHttpProvider;

    public static void setDefaultOkHttpProvider(LazySingletonProvider<OkHttpClient> setDefaultOkHttpClientProvide) {
        OkHttpClientSingleton.defaultOkHttpProvider = setDefaultOkHttpClientProvide;
    }

    public static void setAnalyseOkHttpProvider(LazySingletonProvider<OkHttpClient> setAnalyseokHttpClientProvide) {
        OkHttpClientSingleton.analyseOkHttpProvider = setAnalyseokHttpClientProvide;
    }

    public static void setUuidOkHttpProvider(LazySingletonProvider<OkHttpClient> setUuidokHttpClientProvide) {
        OkHttpClientSingleton.uuidOkHttpProvider = setUuidokHttpClientProvide;
    }

    public static void setApiOkHttpProvider(LazySingletonProvider<OkHttpClient> setapiokHttpClientProvide) {
        OkHttpClientSingleton.apiOkHttpProvider = setapiokHttpClientProvide;
    }

    public static void setStatisticsOkHttpProvider(LazySingletonProvider<OkHttpClient> setstatisticsokHttpClientProvide) {
        OkHttpClientSingleton.statisticsOkHttpProvider = setstatisticsokHttpClientProvide;
    }

    /**
     * provider for analyze http client
     */
    public static OkHttpClient getAnalyseOkHttpClientInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy claims this method, the redirected result is cast and returned, and
        // analyseOkHttpProvider is never read.
        if (PatchProxy.isSupport(args, null, redirect, true, "cd7f6e5ce1fcf69841b0d311d1eb2423",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, null, redirect, true,
                    "cd7f6e5ce1fcf69841b0d311d1eb2423");
        }
        return analyseOkHttpProvider.get();
    }

    /**
     * provider for uuid http client
     */
    public static OkHttpClient getUuidOkHttpClientInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "74d62b1e48b4a1aa4a85645d3b721a79",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, null, redirect, true,
                    "74d62b1e48b4a1aa4a85645d3b721a79");
        }
        return uuidOkHttpProvider.get();
    }

    /**
     * provider for api http client
     */
    public static OkHttpClient getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cd5f845510635b3b703a5ff9b1867bd2",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, null, redirect, true,
                    "cd5f845510635b3b703a5ff9b1867bd2");
        }
        return apiOkHttpProvider.get();
    }


    public static OkHttpClient getInstance(String key) {
        // The key is passed to PatchProxy, so a redirected implementation receives the same
        // argument the caller gave.
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0f40e2bc7d31f22040a2f1871e97e2af",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, null, redirect, true,
                    "0f40e2bc7d31f22040a2f1871e97e2af");
        }

        // A null key falls back to the no-argument getInstance, so it yields the api client
        // instead of throwing.
        if(key == null){
            return getInstance();
        }
        // Trace: "statistics" fails the first equals and returns statisticsOkHttpProvider.get();
        // "foo" fails both checks and throws IllegalArgumentException with the key in its message.
        if(key.equals(OKDEFAULT)){
            return defaultOkHttpProvider.get();
        }else if (key.equals(STATISTICS)){
            return statisticsOkHttpProvider.get();
        }else{
            throw new IllegalArgumentException("key:"+key+"not supported");
        }
    }

}
