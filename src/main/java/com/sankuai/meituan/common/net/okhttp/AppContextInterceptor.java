/*
 * Passes each OkHttp request on to the next interceptor untouched and returns the response that
 * comes back.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The app-context step of the OkHttp clients, made with the app's Context. The code gives no
 * value that it adds, so each request is passed on as it is.
 */
public class AppContextInterceptor implements Interceptor {
    private final Context context;

    public AppContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An IOException from later interceptors or from the network is not caught here, so it
        // reaches the caller of the chain.
        return chain.proceed(chain.request());
    }
}
