/*
 * Puts the User-Agent given at construction on each NV request, then continues the chain with the
 * rebuilt request.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * Sends every NV request with the app's User-Agent, replacing the one it had: the NV stack's
 * counterpart of the OkHttp UserAgentInterceptor.
 */
public class NvUserAgentInterceptor implements Interceptor {
    private final String userAgent;

    /**
     * One value serves every request this interceptor sees.
     */
    public NvUserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) {
        // newBuilder copies the incoming request, so the header goes on a new request and the
        // original one is left as it was.
        return chain.proceed(chain.request().newBuilder().addHeaders("User-Agent", userAgent).build());
    }
}
