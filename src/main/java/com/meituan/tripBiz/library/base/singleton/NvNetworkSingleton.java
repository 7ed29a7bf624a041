/*
 * Holds the provider for the shared NVNetworkService, which setup code sets through setProvider.
 * getInstance returns null until a provider is set, and after that whatever the provider's get
 * yields.
 */
package com.meituan.tripBiz.library.base.singleton;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.singleton.LazySingletonProvider;

public class NvNetworkSingleton {

    private static LazySingletonProvider<NVNetworkService> nvNetworkProvider;

    public static void setProvider(LazySingletonProvider<NVNetworkService> provider){
        nvNetworkProvider = provider;
    }

    public static NVNetworkService getInstance (){
        if (nvNetworkProvider == null){
            return null;
        }
        return nvNetworkProvider.get();
    }
}
