/*
 * Builds one Retrofit with the shared call factory, Gson conversion, an RxJava adapter on the io
 * scheduler and two EPassport interceptors, and caches one generated proxy per API interface. Each
 * getApi call also sets, on the shared call factory, whether the NV network is used. That is true
 * only after enableShark and only once NVGlobal is initialized. The setting is global, so it
 * affects every API obtained here.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.epassport.base.network.interceptor.EPassportEnvInterceptor;
import com.meituan.epassport.base.network.interceptor.EPassportParamsInterceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EpassportApiManager {

    private ConcurrentHashMap<Class<?>, Object> retrofitMap;
    private AtomicBoolean disableShark;

    private Retrofit retrofit;

    private static volatile EpassportApiManager sInstance;

    public static EpassportApiManager getInstance() {
        if (sInstance == null) {
            synchronized (EpassportApiManager.class) {
                if (sInstance == null) {
                    sInstance = new EpassportApiManager();
                }
            }
        }

        return sInstance;
    }

    public EpassportApiManager() {
        retrofitMap = new ConcurrentHashMap<>();
        // Starts as true, so the NV network stays off until enableShark is called.
        disableShark = new AtomicBoolean(true);
        retrofit = new Retrofit.Builder().baseUrl("https://auth.example").callFactory(CallFactory.getInstance())
                .addConverterFactory(ConvertFactory.INSTANCE.getGsonConvertFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .addInterceptor(new EPassportParamsInterceptor())
                .addInterceptor(new EPassportEnvInterceptor())
                .build();
    }


    @SuppressWarnings("unchecked")

    public <T> T getApi(final Class<T> apiClass) {
        // Two threads can both pass this check and each build a proxy, but putIfAbsent keeps only
        // the first, so every caller gets the same instance.
        if (!retrofitMap.containsKey(apiClass)) {
            retrofitMap.putIfAbsent(apiClass, createApi(apiClass));
        }
        // Recomputed on every lookup, so a later enableShark or NVGlobal initialization takes
        // effect on the next getApi call.
        CallFactory.getInstance().setUseNVNetwork(!disableShark.get() && NVGlobal.isInit());
        return (T) retrofitMap.get(apiClass);
    }

    private <T> T createApi(final Class<T> apiClass) {
        return retrofit.create(apiClass);
    }

    public void enableShark() {
        // compareAndSet only flips the flag when it differs, so repeated calls leave it unchanged.
        disableShark.compareAndSet(true, false);
    }

    public void disableShark() {
        disableShark.compareAndSet(false, true);
    }
}
