/*
 * Stores the Context given at construction in a final field. intercept forwards the chain's
 * request unchanged and returns the next step's Response. Nothing is caught, so a failure further
 * down the chain reaches the caller as it is.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.content.Context;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * The context step of the NV chain, made with the app's Context. The code gives no value that it
 * adds, so each request is passed on as it is.
 */
public class NvContextInterceptor implements Interceptor {
    private final Context context;

    public NvContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
