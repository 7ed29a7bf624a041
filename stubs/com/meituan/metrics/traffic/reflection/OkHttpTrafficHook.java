/*
 * Stand-in for the metrics SDK's OkHttp 3 traffic hook, which counts the bytes that a client
 * sends and receives for the app's traffic report. This app has no metrics service, so a
 * client is left as it is.
 */
package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

public final class OkHttpTrafficHook {

    private OkHttpTrafficHook() {
    }

    public static void attach(OkHttpClient.Builder builder) {
    }
}
