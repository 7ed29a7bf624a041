/*
 * Sends WebView resource requests through one shared HTTP client so that OkAppMockInterceptor can
 * reroute them while the enbale flag is on. getMockResponse turns down POST requests. For other
 * requests it forwards the method, URL and headers with no body, and turns a response that passes
 * its check into a WebResourceResponse. getOkHttpClient builds that single client lazily and
 * attaches the interceptor.
 */
package com.sankuai.meituan.android.knb.http;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.metrics.traffic.reflection.b;
import com.squareup.okhttp.q;
import com.squareup.okhttp.t;
import com.squareup.okhttp.u;
import com.squareup.okhttp.v;
import com.squareup.okhttp.w;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供Mock请求服务类
 */
public class AppMockManager {

    /**
     * OkAppMockInterceptor reads this on every request; while it is false, requests pass through
     * the client without being rewritten.
     */
    public static boolean enbale = false;

    /**
     * Volatile so that the unlocked null check in getOkHttpClient sees a reference published by
     * another thread.
     */
    private static volatile t okHttpClient;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static WebResourceResponse getMockResponse(WebResourceRequest request) throws IOException {
        WebResourceResponse webResourceResponse = null;

        // The comparison ignores case, so "POST" and "Post" also return null before any network
        // call.
        if ("post".equalsIgnoreCase(request.getMethod())) {
            //不处理Post请求
            return null;
        }
        t client = getOkHttpClient();
        q.a headerBuilder = new q.a();
        if (request.getRequestHeaders() != null) {
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                headerBuilder.a(header.getKey(), header.getValue());
            }
        }
        w okResponse = client.a(
                new u.a().a(headerBuilder.a()).a(request.getUrl().toString()).a(request.getMethod(), (v) null).a()).a();
        // Null is returned when the response is absent or its d() check fails; an IOException from
        // the call propagates to the caller.
        if (okResponse != null && okResponse.d()) {
            q headers = okResponse.f;
            Map<String, String> allHeaders = new HashMap<>();
            String mimeType = "text/plain";
            int size = headers.a.length / 2;
            for (int i = 0; i < size; i++) {
                String name = headers.a(i);
                String value = headers.b(i);
                if ("Content-Type".equalsIgnoreCase(name)) {
                    if (!TextUtils.isEmpty(value)) {
                        // Keeps only the part before the first semicolon, so "text/html;
                        // charset=utf-8" gives "text/html". A value that starts with ";" is kept
                        // whole, and a missing or empty Content-Type leaves "text/plain".
                        int index = value.indexOf(";");
                        if (index > 0) {
                            mimeType = value.substring(0, index);
                        } else {
                            mimeType = value;
                        }
                    }
                }
                // When a header name repeats, the HashMap keeps the last value.
                allHeaders.put(name, value);
            }
            // The encoding is fixed at UTF-8, whatever charset the Content-Type named.
            webResourceResponse = new WebResourceResponse(
                    mimeType,
                    "UTF-8",
                    okResponse.c,
                    okResponse.d_3,
                    allHeaders,
                    okResponse.g.d()
            );
        }
        return webResourceResponse;
    }

    public static t getOkHttpClient() {
        // Double-checked: the second test under the class lock stops two threads that both saw
        // null from building two clients.
        if (okHttpClient == null) {
            synchronized (AppMockManager.class) {
                if (okHttpClient == null) {
                    t client = new t();
                    b.a(client);
                    okHttpClient = client;
                    client.g.add(new OkAppMockInterceptor());
                }
            }
        }
        return okHttpClient;
    }
}
