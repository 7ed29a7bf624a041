// Stand-in for the Retrofit fork's Interceptor (com.sankuai.meituan.retrofit2), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Sees each request on its way to the raw call factory and may change it or its response.
 */
public interface Interceptor {
    RawResponse intercept(Chain chain) throws IOException;

    /**
     * The rest of the interceptors, ending in the raw call.
     */
    interface Chain {
        Request request();

        RawResponse proceed(Request request) throws IOException;
    }
}
