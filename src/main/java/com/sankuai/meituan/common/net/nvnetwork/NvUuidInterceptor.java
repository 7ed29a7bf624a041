/*
 * Holds the app's UUIDProvider and passes each NV request to the next step of the chain untouched,
 * returning that step's response.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import com.meituan.android.base.common.util.net.UUIDProvider;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * The uuid step of the NV chain, made with the app's UUIDProvider. The code gives no value that
 * it adds, so each request is passed on as it is.
 */
public class NvUuidInterceptor implements Interceptor {
    private final UUIDProvider uuidProvider;

    public NvUuidInterceptor(UUIDProvider uuidProvider) {
        this.uuidProvider = uuidProvider;
    }

    @Override
    public Response intercept(Chain chain) {
        // The request goes on with the same URL, headers and body it arrived with.
        return chain.proceed(chain.request());
    }
}
