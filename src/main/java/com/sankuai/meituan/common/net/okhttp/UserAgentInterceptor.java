/*
 * Sets one fixed User-Agent on every OkHttp request before it continues down the chain.
 */
package com.sankuai.meituan.common.net.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends every request with the app's User-Agent, replacing the one it had.
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp's header() removes any existing User-Agent values before it sets this one, so
        // exactly one value is sent.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
