/*
 * Builds one Retrofit per service and caches it in one of two maps. The difference between the
 * maps is the call factory: getRetrofit asks RawCallFactorySingletons for key "okhttp", and
 * getDyRetrofit passes a null key. Both getters are synchronized and create an instance on the
 * first request for a service. After that they return the same instance, so all callers of one
 * service and one getter share a single client. The base url, Gson converter and rx call adapter
 * are set the same way for both.
 */
package com.meituan.tripBiz.library.base.retrofit;

import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBiz.library.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.EnumMap;
import java.util.Map;

/**
 * One Retrofit per back-end service, on the base url UrlUtils gives for it, parsing with the
 * library's Gson and answering with rx Observables. getRetrofit goes through OkHttp, getDyRetrofit
 * through the default (OkHttp or NV network) call factory.
 */
public final class RetrofitProvider {

    /** The back-end services the app talks to; UrlUtils maps each to its base url. */
    public enum ServiceType {
        TRIP_BIZ, ELEPHANT_MOBILE, AWP, OPS_ADS, IM_UPLOAD_PIC
    }

    /**
     * Private and touched only inside the two synchronized getters. That locking is what keeps the
     * get-then-put from building two clients for one service.
     */
    private static final Map<ServiceType, Retrofit> RETROFITS = new EnumMap<>(ServiceType.class);
    private static final Map<ServiceType, Retrofit> DY_RETROFITS = new EnumMap<>(ServiceType.class);

    private RetrofitProvider() {
    }

    public static synchronized Retrofit getRetrofit(ServiceType serviceType) {
        Retrofit retrofit = RETROFITS.get(serviceType);
        if (retrofit == null) {
            retrofit = build(serviceType, "okhttp");
            RETROFITS.put(serviceType, retrofit);
        }
        return retrofit;
    }

    public static synchronized Retrofit getDyRetrofit(ServiceType serviceType) {
        Retrofit retrofit = DY_RETROFITS.get(serviceType);
        if (retrofit == null) {
            retrofit = build(serviceType, null);
            DY_RETROFITS.put(serviceType, retrofit);
        }
        return retrofit;
    }

    /**
     * The base url is read once, when the instance is built. A later change in what UrlUtils
     * returns never reaches an instance that is already cached.
     */
    private static Retrofit build(ServiceType serviceType, String callFactoryKey) {
        return new Retrofit.Builder()
                .baseUrl(UrlUtils.getBaseUrl(serviceType))
                .callFactory(RawCallFactorySingletons.getByKey(callFactoryKey))
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getInstance().getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
