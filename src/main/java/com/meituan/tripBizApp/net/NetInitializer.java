/*
 * Registers the OkHttp client providers, then the NV network service provider, then the
 * NetFactories providers, in that order.
 */
package com.meituan.tripBizApp.net;

public class NetInitializer {
    public static void initAll() {
        OkHttpClientProvider.registerAll();
        NetworkServiceHolder.registerNetworkService();
        NetFactories.registerProviders();
    }

}
