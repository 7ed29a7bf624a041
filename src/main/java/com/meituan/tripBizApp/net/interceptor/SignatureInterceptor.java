/*
 * Signs each NV network request with MTGuard.requestSignatureForBabelV4 and adds the headers it
 * returns before passing the request on. POST bodies are read into bytes, signed, and put back as
 * a new ByteArrayInputStream so the body can still be sent. GET requests are signed without a
 * body. Other methods are signed without a body, but their body is still re-buffered when
 * Content-Length is above zero. Any exception escaping the outer try yields a response with status
 * -1 carrying the error, instead of proceeding.
 */
package com.meituan.tripBizApp.net.interceptor;

import android.text.TextUtils;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.common.mtguard.MTGuard;
import com.squareup.okhttp.HttpUrl;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Map;

import okio.Buffer;

public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            // These stay null when the request has no header map, and are then passed to the
            // signer as null.
            String useragent = null;
            String contentEncoding = null;
            String contentType = null;

            if (request.headers() != null) {
                useragent = (String) request.headers().get("User-Agent");
                contentType = (String) request.headers().get("Content-Type");
                contentEncoding = (String) request.headers().get("Content-Encoding");
            }

            HttpUrl httpUrl = HttpUrl.e(request.url());
            // The ASCII form of this URI is used both as the signed URL and as the URL of the
            // signed request, so the two strings match.
            URI uri = httpUrl.uri();

            Map<String, String> headerMap = null;

            if (request.method().equalsIgnoreCase("post")) {
                // If reading or signing here throws, headerMap stays null and the request goes on
                // unsigned further down.
                Buffer buffer = null;
                try {
                    buffer = new Buffer();
                    buffer.a(request.input());
                    byte[] bytes = buffer.readByteArray();
                    headerMap = MTGuard.requestSignatureForBabelV4(request.method(),
                            uri.toASCIIString(),
                            useragent,
                            contentEncoding,
                            contentType,
                            bytes);

                    // The body stream has been read to get the bytes, so it is replaced by a fresh
                    // stream over the same bytes.
                    request = request.newBuilder().input(new ByteArrayInputStream(bytes)).build();
                } catch (Exception e) {

                } finally {
                    if (buffer != null) {
                        try { buffer.close(); } catch (Throwable th) {}
                    }
                }
            } else if (request.method().equalsIgnoreCase("get")) {
                headerMap = MTGuard.requestSignatureForBabelV4(request.method(),
                        uri.toASCIIString(),
                        (String) request.headers().get("User-Agent"),
                        (String) request.headers().get("Content-Encoding"),
                        contentType,
                        null);

            } else {
                // Content-Length "512" re-buffers the body. "0", an empty value or a missing
                // header leaves the body untouched. A non-numeric value such as "abc" is caught as
                // NumberFormatException and also leaves it untouched.
                final String contentLengthStr = (String) request.headers().get("Content-Length");
                if (!TextUtils.isEmpty(contentLengthStr)) {

                    try {
                        final long contentLength = Long.parseLong(contentLengthStr);
                        if (contentLength > 0) {
                            Buffer buffer = null;
                            try {
                                buffer = new Buffer();
                                buffer.a(request.input());
                                byte[] bytes = buffer.readByteArray();
                                request = request.newBuilder().input(new ByteArrayInputStream(bytes)).build();
                            } catch (Exception e) {

                            } finally {
                                if (buffer != null) {
                                    try { buffer.close(); } catch (Throwable th) {}
                                }
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {

                    }

                }

                headerMap = MTGuard.requestSignatureForBabelV4(request.method(),
                        uri.toASCIIString(),
                        (String) request.headers().get("User-Agent"),
                        (String) request.headers().get("Content-Encoding"),
                        contentType,
                        null);
            }


            // headerMap is null when signing threw, or when the signer itself returned null; the
            // request is then sent without signature headers.
            if (headerMap == null) {
                return chain.proceed(request);
            } else {
                Request.Builder builder = request.newBuilder();
                builder = builder.url(uri.toASCIIString());
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    // addHeaders is called once per signature entry, adding each returned name and
                    // value to the rebuilt request.
                    builder.addHeaders(entry.getKey(), entry.getValue());
                }
                return chain.proceed(builder.build());
            }
        } catch (Exception e) {
            // Callers receive a failed response object with status -1 and the exception, rather
            // than the exception itself.
            return new Response.Builder().statusCode(-1).error(e).build();
        }
    }
}
