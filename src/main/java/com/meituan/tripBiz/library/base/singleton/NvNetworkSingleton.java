package com.meituan.tripBiz.library.base.singleton;

import com.dianping.nvnetwork.h;
import com.meituan.android.singleton.LazySingletonProvider;

public class NvNetworkSingleton {

    private static LazySingletonProvider<h> nvNetworkProvider;

    public static void setProvider(LazySingletonProvider<h> provider){
        nvNetworkProvider = provider;
    }

    public static h getInstance (){
        // Returns null until setProvider has been called, so callers must handle a null result.
        if (nvNetworkProvider == null){
            return null;
        }
        return nvNetworkProvider.get();
    }
}
