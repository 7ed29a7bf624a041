package com.meituan.android.yoda.network;

import com.dianping.nvnetwork.Request;

/**
 * Makes a verification request go over TLS: an http address is sent as https.
 */
public final class NetSSLDecorator {

    private NetSSLDecorator() {
    }

    public static Request.Builder process(Request.Builder builder) {
        Request request = builder.build();
        String url = request.url();
        if (url != null && url.startsWith("http://")) {
            return request.newBuilder().url("https://" + url.substring("http://".length()));
        }
        return builder;
    }
}
