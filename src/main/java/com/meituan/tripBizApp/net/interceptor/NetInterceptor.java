/*
 * Forwards the chain's current request unchanged to the next step and returns that step's Response
 * as its own. It adds no headers and no handling of its own.
 */
package com.meituan.tripBizApp.net.interceptor;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * The app's own step of the NV chain, just before the SDK's default one. The code gives no value
 * that it adds, so each request is passed on as it is.
 */
public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
