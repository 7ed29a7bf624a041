/*
 * Builds the raw call factories that Retrofit requests go through and hands them to
 * RetrofitCallFactorySingleton. Four LazySingletonProvider fields each wrap one createInstance
 * body: an OkHttp factory with a disk cache, an NV network factory, a switching factory built from
 * those two, and a MAPI factory. The switching provider reads from the OkHttp and NV providers, so
 * it depends on both. init only passes the provider objects on, and no factory is built in this
 * file until some caller asks a provider for its instance.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.SwitchingCallFactory;
import com.sankuai.meituan.common.net.okhttp.OkHttpCallFactoryCreator;
import com.sankuai.meituan.retrofit2.callfactory.mapi.MAPICallFactory;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.network.MApiServiceProvider;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class RetrofitCallFactorySingletonService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts from OkHttpClientSingleton's client and inserts a response interceptor at index 0 of
     * the list returned by v(), ahead of any entries already there. It then attaches a 10 MiB disk
     * cache and wraps the client with OkHttpCallFactoryCreator.
     */
    private static final LazySingletonProvider<RawCall.Factory> okHttpCallFactoryProvider =
            new LazySingletonProvider<RawCall.Factory>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public RawCall.Factory createInstance() {
                    // When PatchProxy reports support for this method, the dispatched result is
                    // returned and none of the client setup below runs.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc3c9c622cfc1a85729cab01e931b0d7", 4611686018427387904L)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc3c9c622cfc1a85729cab01e931b0d7");
                    }
                    OkHttpClient okHttpClient = OkHttpClientSingleton.getInstance().x();
                    okHttpClient.v().add(0, new Interceptor() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "1dabdae0039d452cc7c826ff5a63dc2f", 4611686018427387904L)) {
                                return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "1dabdae0039d452cc7c826ff5a63dc2f");
                            }
                            Request request = chain.request();
                            // The request is sent before the header check, so the header goes onto
                            // the response that came back. A request with no Cache-Control header
                            // gets its response rebuilt without changes.
                            Response response = chain.proceed(request);
                            // Carry the request's Cache-Control header over to the response
                            if (!TextUtils.isEmpty(request.header("Cache-Control"))) {
                                // The rebuilt response also has its request set to the request
                                // this interceptor saw.
                                return response.newBuilder().a("Cache-Control", request.header("Cache-Control")).request(request).build();
                            }
                            return response.newBuilder().build();
                        }
                    });
                    Context context = ContextSingleton.getInstance();
                    // 10L * 1024 * 1024 is 10,485,760 bytes, stored in a "responses" folder under
                    // the app's cache directory. The long literal keeps the product in long
                    // arithmetic.
                    okHttpClient.setCache(new Cache(new File(context.getCacheDir(), "responses"), 10L * 1024 * 1024));
                    return OkHttpCallFactoryCreator.create(okHttpClient);
                }
            };
    private static final LazySingletonProvider<RawCall.Factory> nvNetworkCallFactoryProvider =
            new LazySingletonProvider<RawCall.Factory>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public RawCall.Factory createInstance() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd83851b31a17aee5710f899630efa38", 4611686018427387904L)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd83851b31a17aee5710f899630efa38");
                    }
                    return NVNetworkCallFactory.create(NVNetworkServiceSingleton.getInstance());
                }
            };
    private static final LazySingletonProvider<RawCall.Factory> oknvCallFactoryProvider =
            new LazySingletonProvider<RawCall.Factory>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public RawCall.Factory createInstance() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3600c942225241066c42c6d763533b98", 4611686018427387904L)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3600c942225241066c42c6d763533b98");
                    }
                    // The casts assume that the OkHttp and NV providers return OkHttpCallFactory
                    // and NVNetworkCallFactory instances. If either returns another type, a
                    // ClassCastException is thrown when this factory is created.
                    OkNvCallFactory oknvCallFactory = SwitchingCallFactory.of((OkHttpCallFactory) okHttpCallFactoryProvider.get(), (NVNetworkCallFactory) nvNetworkCallFactoryProvider.get());
                    // The NV switch is turned on before the factory is returned, so every caller
                    // receives it already set to true.
                    oknvCallFactory.setUseNVNetwork(true);
                    return oknvCallFactory;
                }
            };
    private static final LazySingletonProvider<RawCall.Factory> mapiCallFactoryProvider =
            new LazySingletonProvider<RawCall.Factory>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public RawCall.Factory createInstance() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "facc491ac60899194e3411efefe210b5", 4611686018427387904L)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "facc491ac60899194e3411efefe210b5");
                    }
                    // MApiServiceProvider is given the application context taken from
                    // ContextSingleton's context, and the factory wraps the MAPI service it
                    // returns.
                    return MAPICallFactory.create(MApiServiceProvider.getInstance(ContextSingleton.getInstance().getApplicationContext()).getMApiService());
                }
            };


    /**
     * Registers all four providers with RetrofitCallFactorySingleton. None of their createInstance
     * bodies is called here.
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "923140acc647748d8faa82e201e81f5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "923140acc647748d8faa82e201e81f5a");
            return;
        }
        RetrofitCallFactorySingleton.setNvNetworkCallFactoryProvider(nvNetworkCallFactoryProvider);
        RetrofitCallFactorySingleton.setOkHttpCallFactoryProvider(okHttpCallFactoryProvider);
        RetrofitCallFactorySingleton.setOknvCallFactoryProvider(oknvCallFactoryProvider);
        RetrofitCallFactorySingleton.setMapiCallFactoryProvider(mapiCallFactoryProvider);
    }
}
