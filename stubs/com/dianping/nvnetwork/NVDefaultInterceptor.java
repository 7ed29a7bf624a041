/*
 * Stand-in for the NV network SDK's default interceptor, the last step of a service's chain. The
 * SDK's own default handling (its tunnel and caches) is not rebuilt, so the request is passed on
 * as it is, and the stand-in service then sends it over HTTP.
 */
package com.dianping.nvnetwork;

public final class NVDefaultInterceptor implements Interceptor {
    private static final NVDefaultInterceptor INSTANCE = new NVDefaultInterceptor();

    private NVDefaultInterceptor() {
    }

    public static NVDefaultInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
