/*
 * Stand-in for the metrics SDK's traffic hook on an OkHttp 2 client (short name as its callers
 * use it), which counts the bytes the client sends and receives for the app's traffic report.
 * This app has no metrics service, so the client is left as it is.
 */
package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.OkHttpClient;

public final class b {
    private b() {
    }

    public static void a(OkHttpClient client) {
    }
}
