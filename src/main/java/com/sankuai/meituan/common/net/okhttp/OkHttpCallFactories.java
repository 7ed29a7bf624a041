/*
 * Builds the Retrofit call factory that sends requests through a given OkHttp 2 client.
 */
package com.sankuai.meituan.common.net.okhttp;

import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.squareup.okhttp.OkHttpClient;

/**
 * Makes the Retrofit raw call factory that sends requests through an OkHttp 2 client.
 */
public class OkHttpCallFactories {
    public static OkHttpCallFactory create(OkHttpClient client) {
        // All calls made by the factory go through this client, with its interceptors and
        // settings.
        return OkHttpCallFactory.create(client);
    }
}
