/*
 * Passes each NV request on to the next step of the chain untouched and returns whatever response
 * that step produces.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Response;

/**
 * The NV counterpart of the OkHttp AppContextInterceptor, made with the app's Context. The code
 * gives no value that it adds, so each request is passed on as it is.
 */
public class NvAppContextInterceptor implements Interceptor {
    private final Context context;

    public NvAppContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) {
        // Proceeding with the chain's own request keeps its URL, headers and body exactly as the
        // earlier steps left them.
        return chain.proceed(chain.request());
    }
}
