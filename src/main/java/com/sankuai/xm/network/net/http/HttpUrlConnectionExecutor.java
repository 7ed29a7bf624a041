/*
 * Runs one HTTP call through HttpUrlConnectionFactory, choosing GET, POST, PUT or DELETE from the
 * request's numeric method code, and copies the factory result into a NetRequest. The returned
 * object carries the result's URL, body, timeout and headers, plus a retry count chosen from the
 * URL scheme.
 */
package com.sankuai.xm.network.net.http;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionFactory;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetworkRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlConnectionExecutor implements HttpExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.xm.network.net.http.HttpExecutor
    public NetRequest execute(HttpRequest2 httpRequest2) throws Exception {
        Object[] objArr = {httpRequest2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f00c5f82117cb66a090c16f7d16ca357", 6917529027641081856L)) {
            return (NetRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f00c5f82117cb66a090c16f7d16ca357");
        }
        NetworkRequest request = httpRequest2.getRequest();
        int connectTimeout = (int) request.getConnectTimeout();
        int readTimeout = (int) request.getReadTimeout();
        HttpUrlConnectionFactory.HttpUrlConnectionResult httpUrlConnectionResult = null;
        // Codes 0 to 3 mean GET, POST, PUT and DELETE; only POST and PUT pass a body.
        switch (request.getMethod()) {
            case 0:
                httpUrlConnectionResult = HttpUrlConnectionFactory.get(request.getUrl(), request.getHeaders(), connectTimeout, readTimeout);
                break;
            case 1:
                // A null body is sent as an empty string, here and for PUT.
                httpUrlConnectionResult = HttpUrlConnectionFactory.post(request.getUrl(), request.getBody() == null ? "" : request.getBody(), request.getHeaders(), connectTimeout, readTimeout);
                break;
            case 2:
                httpUrlConnectionResult = HttpUrlConnectionFactory.put(request.getUrl(), request.getBody() == null ? "" : request.getBody(), request.getHeaders(), connectTimeout, readTimeout);
                break;
            case 3:
                httpUrlConnectionResult = HttpUrlConnectionFactory.delete(request.getUrl(), request.getHeaders(), connectTimeout, readTimeout);
                break;
            default:
                break;
        }
        NetRequest netRequest = new NetRequest();
        netRequest.setUrl(httpUrlConnectionResult.getUrl());
        netRequest.setHeaders(httpUrlConnectionResult.getHeaders());
        netRequest.setBody(httpUrlConnectionResult.getBody());
        netRequest.setTimeoutMillis(httpUrlConnectionResult.getTimeoutMillis());
        int retryCount;
        if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("https://")) {
            retryCount = 8;
        } else {
            if (!TextUtils.isEmpty(request.getUrl())) {
                request.getUrl().startsWith("http://");
            }
            retryCount = 0;
        }
        netRequest.setRetryCount(retryCount);
        // When header fields exist, this flattened map replaces the headers set from the result
        // above.
        if (httpUrlConnectionResult.getHeaderFields() != null) {
            HashMap hashMap = new HashMap();
            // keep only the first value of each header
            for (Map.Entry<String, List<String>> entry : httpUrlConnectionResult.getHeaderFields().entrySet()) {
                // Example: Set-Cookie with values [a=1, b=2] becomes a=1. A header whose value
                // list is null or empty is dropped.
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    hashMap.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            netRequest.setHeaders(hashMap);
        }
        return netRequest;
    }
}
