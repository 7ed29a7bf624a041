/*
 * Hands each NV request to the next step of the chain untouched and returns that step's response
 * as it comes.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * The common step of the NV chain. The code gives no value that it adds, so each request is
 * passed on as it is.
 */
public class NvCommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
