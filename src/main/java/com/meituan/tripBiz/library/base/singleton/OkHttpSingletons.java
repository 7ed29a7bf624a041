/*
 * Registry of OkHttpClient providers that setup code fills through the setters before any lookup.
 * getDefault and getByKey pull a client from the matching provider, so each client is only
 * obtained from its provider when first asked for. The fields are plain statics without volatile
 * or locks, so the setters should complete before other threads look up clients.
 */
package com.meituan.tripBiz.library.base.singleton;

import com.meituan.android.singleton.LazySingletonProvider;
import com.squareup.okhttp.OkHttpClient;

/**
 * 记录全局二方库单例。
 */
public class OkHttpSingletons {

    private static LazySingletonProvider<OkHttpClient> okdefaultProvider;
    private static LazySingletonProvider<OkHttpClient> okhttpProvider;
    private static LazySingletonProvider<OkHttpClient> backupProvider;
    private static LazySingletonProvider<OkHttpClient> defaultProvider;
    private static LazySingletonProvider<OkHttpClient> statisticsProvider;

    public static void setOkdefaultProvider(LazySingletonProvider<OkHttpClient> provider){
        okdefaultProvider = provider;
    }

    public static void setOkhttpProvider(LazySingletonProvider<OkHttpClient> provider){
        okhttpProvider = provider;
    }

    public static void setBackupProvider(LazySingletonProvider<OkHttpClient> provider){
        backupProvider = provider;
    }

    public static void setDefaultProvider(LazySingletonProvider<OkHttpClient> provider){
        defaultProvider = provider;
    }

    public static void setStatisticsProvider(LazySingletonProvider<OkHttpClient> provider){
        statisticsProvider = provider;
    }

    /**
     * Requires setDefaultProvider to have run first; otherwise dereferencing the null field throws
     * NullPointerException.
     */
    public static OkHttpClient getDefault(){
        return defaultProvider.get();
    }

    public static OkHttpClient getByKey(String key) {
        // A null key falls back to the default client, and "okdefault" and "statistics" select
        // their own providers. Matching is exact and case-sensitive, so any other string, such as
        // "okhttp", is rejected with IllegalArgumentException.
        if(key == null) {
            return getDefault();
        } else if (key.equals("okdefault")) {
            return okdefaultProvider.get();
        } else if(key.equals("statistics")) {
            return statisticsProvider.get();
        } else {
            throw new IllegalArgumentException("key:" + key + "not supported");
        }
    }
}
