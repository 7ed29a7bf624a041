/*
 * Signs requests with the CandyUtils processors and supports debug mock hosts whose URL or host
 * differs from the real one. Three preference values, read in the constructor and refreshed by
 * onSharedPreferenceChanged, choose the path. A request under the mock URL prefix is signed
 * without that prefix. With mock or portm enabled, it is signed against the original host from a
 * header and then sent to the mock host. Otherwise signing is left to OkCandyInterceptor.
 * rewriteRequest does the signing for the first two paths, with copyHeaders feeding it the request
 * headers.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.OkCandyInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class MockHostInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors dianping_mock_enable; when set, the original host is taken from the MKOriginHost
     * header.
     */
    private boolean mockEnabled;
    private boolean portmEnabled;
    /**
     * URL prefix from ADB_DEBUG_MOCK_URL; an empty value turns the prefix path off.
     */
    private String mockUrl;
    private Context context;
    private OkCandyInterceptor candyInterceptor;

    public MockHostInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99a9fad0293a855e9495e5db968401ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99a9fad0293a855e9495e5db968401ca");
            return;
        }
        this.context = context;
        candyInterceptor = new OkCandyInterceptor(context);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The listener is registered before the three values are read, so a change made in between
        // still reaches onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        mockEnabled = sharedPreferences.getBoolean("dianping_mock_enable", false);
        portmEnabled = sharedPreferences.getBoolean("enable_meituan_portm", false);
        mockUrl = sharedPreferences.getString("ADB_DEBUG_MOCK_URL", "");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5a542a6f7e5b62da4da3667f53edc57", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5a542a6f7e5b62da4da3667f53edc57");
        }
        Request request = chain.request();

        // The mock prefix is stripped before signing and put back afterwards
        if (!TextUtils.isEmpty(mockUrl)) {
            String url = request.urlString();
            if (url.startsWith(mockUrl)) {
                // This path is checked before the enable flags. For a mock prefix M and a request
                // URL M followed by U, the tail U must itself be a full URL; U alone is signed,
                // and M is then put in front of the signed URL.
                String tail = url.substring(mockUrl.length());
                Request tailRequest = rewriteRequest(request.newBuilder().url(tail).build());
                return chain.proceed(tailRequest.newBuilder().url(mockUrl + tailRequest.urlString()).build());
            }
        }

        if (mockEnabled || portmEnabled) {
            // Sign against the original host, then send to the mock host again
            String originHost = mockEnabled ? request.header("MKOriginHost") : request.header("Portm-Target");
            HttpUrl requestUrl = request.httpUrl();
            request = rewriteRequest(request.newBuilder().url(requestUrl.newBuilder().host(originHost).build()).build());
            // Only the host is swapped back to the mock host; everything else from the signed URL,
            // including any query parameters added by signing, is kept.
            return chain.proceed(request.newBuilder().url(request.httpUrl().newBuilder().host(requestUrl.host()).build()).build());
        } else {
            return candyInterceptor.intercept(chain);
        }
    }

    /**
     * Runs the CandyUtils processor that matches the HTTP method and returns a copy carrying the
     * resulting URI plus any headers the processor put into replacedItems. When the processor
     * returns null, the request comes back as it was, apart from the rebuilt POST body.
     */
    private Request rewriteRequest(Request request) throws IOException {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acc9c86086b1d6425b35267af21cb944", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acc9c86086b1d6425b35267af21cb944");
        }
        Map<String, String> replacedItems = new HashMap<>();
        Map<String, String> requestHeaders = new HashMap<>();
        String userAgent = request.header("User-Agent");
        String contentType = "";
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                contentType = mediaType.toString();
            }
        }
        // The body's media type is preferred, with the Content-Type header as fallback, which can
        // leave contentType null when neither is present.
        if (TextUtils.isEmpty(contentType)) {
            contentType = request.header("Content-Type");
        }
        URI finalUri = null;

        copyHeaders(requestHeaders, request);
        if (request.method().equalsIgnoreCase("post")) {
            Buffer buffer = new Buffer();
            // The body is read into a byte array so that the same bytes go to the processor and
            // into the new body built from them below.
            request.body().writeTo(buffer);
            byte[] postData = buffer.readByteArray();
            finalUri = CandyUtils.candyProcessorPost(context, request.uri(), postData, userAgent, contentType, replacedItems, requestHeaders);
            request = request.newBuilder().post(RequestBody.create(request.body().contentType(), postData)).build();
        } else if (request.method().equalsIgnoreCase("get")) {
            finalUri = CandyUtils.candyProcessorGet(context, request.uri(), userAgent, contentType, replacedItems);
        } else {
            byte[] postData = null;
            requestBody = request.body();
            // Other methods pass null body data when there is no body or its length is 0 or
            // unknown (-1).
            if (requestBody != null && requestBody.contentLength() > 0) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                postData = buffer.readByteArray();
            }
            finalUri = CandyUtils.candyProcessorOther(context, request.uri(), postData, userAgent, contentType, replacedItems, request.method(), requestHeaders);
        }

        if (finalUri == null) {
            return request;
        }

        // Re-encoding with toASCIIString percent-escapes non-ASCII characters before the URI
        // becomes a URL.
        Request.Builder requestBuilder = request.newBuilder().url(URI.create(finalUri.toASCIIString()).toURL());
        for (Map.Entry<String, String> entry : replacedItems.entrySet()) {
            // header() replaces any existing value, so each processor-supplied entry overrides the
            // request's own header of that name.
            requestBuilder.header(entry.getKey(), entry.getValue());
        }

        return requestBuilder.build();
    }

    private void copyHeaders(Map<String, String> headers, Request request) {
        Object[] objArr = {headers, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0edc950482736ac05f3cba7d985b778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0edc950482736ac05f3cba7d985b778");
            return;
        }
        // A header name that repeats keeps only its last value, because the map holds one value
        // per name.
        for (int i = 0, count = request.headers().size(); i < count; i++) {
            headers.put(request.headers().name(i), request.headers().value(i));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Object[] objArr = {sharedPreferences, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9f5d06fd3afb7c70f1fed4e085ad182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9f5d06fd3afb7c70f1fed4e085ad182");
            return;
        }
        if ("dianping_mock_enable".equals(key)) {
            mockEnabled = sharedPreferences.getBoolean("dianping_mock_enable", false);
        } else if ("enable_meituan_portm".equals(key)) {
            portmEnabled = sharedPreferences.getBoolean("enable_meituan_portm", false);
        } else if ("ADB_DEBUG_MOCK_URL".equals(key)) {
            mockUrl = sharedPreferences.getString("ADB_DEBUG_MOCK_URL", "");
        }
    }
}
