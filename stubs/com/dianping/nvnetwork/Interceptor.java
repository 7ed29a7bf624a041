/*
 * Stand-in for the NV network SDK's interceptor: sees each request on its way out and may change
 * it or its response.
 */
package com.dianping.nvnetwork;

public interface Interceptor {
    Response intercept(Chain chain);

    /**
     * The request as it stands, and the rest of the chain to send it on.
     */
    interface Chain {
        Request request();

        Response proceed(Request request);
    }
}
