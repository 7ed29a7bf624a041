/*
 * Builds four lazily created network call factories (OkHttp, NV network, a switching OkHttp/NV
 * factory and MAPI) and hands their providers to RawCallFactorySingletons through
 * registerProviders. Each provider builds its factory in createInstance. The switching provider
 * gets its two inner factories through the OkHttp and NV providers, so it works on the same
 * factory objects those providers return. The OkHttp factory uses a clone of the shared client.
 * That clone gets a network interceptor that copies the request's Cache-Control onto the response,
 * then OkCandyInterceptor, then a disk cache.
 */
package com.meituan.tripBizApp.net;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.OkCandyInterceptor;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LazySingletonProvider;
import com.sankuai.meituan.common.net.okhttp.OkHttpCallFactories;
import com.sankuai.meituan.retrofit2.callfactory.mapi.MAPICallFactory;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class NetFactories {
    private static final LazySingletonProvider<RawCall.Factory> okHttpProvider = new LazySingletonProvider<RawCall.Factory>() {
        @Override
        public RawCall.Factory createInstance() {
            return createOkHttpFactory();
        }

        public RawCall.Factory createOkHttpFactory(){
            // The interceptors and cache below are set on this clone, leaving the client returned
            // by OkHttpClientSingleton as it was.
            OkHttpClient client = com.meituan.android.singleton.OkHttpClientSingleton.getInstance().clone();
            // 添加响应拦截器
            client.networkInterceptors().add(0, new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response originalResponse = chain.proceed(request);
                    String cacheControl = request.header("Cache-Control");
                    // A request sent with, say, "Cache-Control: max-age=60" gets a response
                    // carrying that same header. Because this is a network interceptor, the
                    // rewritten header is what the response cache below sees when it decides what
                    // to store.
                    if (!TextUtils.isEmpty(cacheControl)) {
                        return originalResponse.newBuilder().header("Cache-Control", request.header("Cache-Control")).request(request).build();
                    } else {
                        // Without a request Cache-Control the response is rebuilt with its own
                        // headers unchanged.
                        return originalResponse.newBuilder().build();
                    }
                }
            });

            client.networkInterceptors().add(new OkCandyInterceptor());

            Context context = ContextSingleton.getInstance();
            File file = new File(context.getCacheDir(), "responses");
            // 10*1024*1024L is 10,485,760 bytes, stored in a "responses" folder under the app
            // cache directory.
            Cache cache = new Cache(file, 10*1024*1024L);
            client.setCache(cache);

            return OkHttpCallFactories.create(client);
        }
    };

    private static final LazySingletonProvider<RawCall.Factory> nvProvider = new LazySingletonProvider<RawCall.Factory>() {
        @Override
        public RawCall.Factory createInstance() {
            return createNvFactory();
        }

        public RawCall.Factory createNvFactory(){
            return NVNetworkCallFactory.create(com.meituan.tripBiz.library.base.singleton.NvNetworkSingleton.getInstance());
        }

    };

    private static final LazySingletonProvider<RawCall.Factory> okNvProvider = new LazySingletonProvider<RawCall.Factory>() {
        @Override
        public RawCall.Factory createInstance() {
            return createOkNvFactory();
        }

        public RawCall.Factory createOkNvFactory(){

            // The casts require the OkHttp and NV providers to return exactly OkHttpCallFactory
            // and NVNetworkCallFactory; any other factory type throws ClassCastException here.
            OkNvCallFactory okNVFactory = com.sankuai.meituan.common.net.SwitchingCallFactory.of(
                    (OkHttpCallFactory) getOkHttpProvider().get(),
                    (NVNetworkCallFactory) getNvProvider().get());

            // The switching factory is set to send calls through NV network rather than OkHttp.
            okNVFactory.setUseNVNetwork(true);
            return okNVFactory;
        }
    };

    private static final LazySingletonProvider<RawCall.Factory> mapiProvider = new LazySingletonProvider<RawCall.Factory>() {
        @Override
        public RawCall.Factory createInstance() {
            return createMapiFactory();
        }

        public RawCall.Factory createMapiFactory(){
            return MAPICallFactory.create(com.sankuai.network.MapiServiceManager.getInstance(ContextSingleton.getInstance().getApplicationContext()).getService());
        }
    };

    public static LazySingletonProvider getOkHttpProvider(){
        return okHttpProvider;
    }

    public static LazySingletonProvider getNvProvider(){
        return nvProvider;
    }

    /**
     * Passes the provider objects themselves to RawCallFactorySingletons, not the factories they
     * create.
     */
    public static void registerProviders(){
        com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons.setNvnetworkProvider(nvProvider);
        com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons.setOkhttpProvider(okHttpProvider);

        com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons.setOknvProvider(okNvProvider);

        com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons.setMapiProvider(mapiProvider);
    }
}
