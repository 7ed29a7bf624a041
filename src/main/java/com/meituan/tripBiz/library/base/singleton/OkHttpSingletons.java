package com.meituan.tripBiz.library.base.singleton;

import com.meituan.android.singleton.LazySingletonProvider;
import com.squareup.okhttp.v;

/**
 * 记录全局二方库单例。
 */
public class OkHttpSingletons {

    private static LazySingletonProvider<v> okdefaultProvider;
    private static LazySingletonProvider<v> okhttpProvider;
    private static LazySingletonProvider<v> backupProvider;
    private static LazySingletonProvider<v> defaultProvider;
    private static LazySingletonProvider<v> statisticsProvider;

    public static void setOkdefaultProvider(LazySingletonProvider<v> provider){
        okdefaultProvider = provider;
    }

    public static void setOkhttpProvider(LazySingletonProvider<v> provider){
        okhttpProvider = provider;
    }

    public static void setBackupProvider(LazySingletonProvider<v> provider){
        backupProvider = provider;
    }

    public static void setDefaultProvider(LazySingletonProvider<v> provider){
        defaultProvider = provider;
    }

    public static void setStatisticsProvider(LazySingletonProvider<v> provider){
        statisticsProvider = provider;
    }

    /**
     * Throws NullPointerException if setDefaultProvider has not been called; the same holds for
     * each provider read below.
     */
    public static v getDefault(){
        return defaultProvider.get();
    }

    /**
     * A null key selects the default provider; otherwise only "okdefault" and "statistics" are
     * accepted.
     */
    public static v getByKey(String key) {
        if(key == null) {
            return getDefault();
        } else if (key.equals("okdefault")) {
            return okdefaultProvider.get();
        } else if(key.equals("statistics")) {
            return statisticsProvider.get();
        } else {
            // Matching is case-sensitive, so "OKDEFAULT" also ends up here.
            throw new IllegalArgumentException("key:" + key + "not supported");
        }
    }
}
