/*
 * Signs each request through CandyUtils before it goes on. The HTTP method picks one of three
 * processors, which receive the URI, user agent, content type and, where there is one, the body
 * bytes. Each returns a replacement URI, and the rebuilt request gets that URI plus every header
 * left in the collected header map. When the processor returns null, the original request proceeds
 * unchanged. A body is read from the request's input stream and put back as a byte-array stream,
 * and an IOException yields a status -1 response carrying the error instead of calling the chain.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class CandyInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public CandyInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "598b44ac73df6860ce38f110eead3b63", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "598b44ac73df6860ce38f110eead3b63");
        } else {
            this.context = context;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "2bc1f76aaf215ff95b709015e9c1bbd9", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "2bc1f76aaf215ff95b709015e9c1bbd9");
        }

        try {
            Request request = chain.request();
            // Starts empty and is handed to the processor; whatever entries it holds afterwards
            // are added to the rebuilt request.
            Map<String, String> headers = new HashMap<>();
            // The request's own header map, given to the POST and other-method processors but not
            // to the GET one.
            HashMap<String, String> nvHeaders = request.headers();
            String UA = request.headers().get("User-Agent");
            String contentType = request.headers().get("Content-Type");
            HttpUrl httpUrl = HttpUrl.parse(request.url());
            URI uri = httpUrl.uri();
            URI newUrl = null;
            // The body is read out for signing, so the request gets a fresh copy of it.
            if (request.method().equalsIgnoreCase("post")) {
                Buffer buffer = new Buffer();
                buffer.readFrom(request.input());
                byte[] bodyData = buffer.readByteArray();
                newUrl = CandyUtils.candyProcessorPost(context, uri, bodyData, UA, contentType, headers, nvHeaders);
                request = request.newBuilder().input(new ByteArrayInputStream(bodyData)).build();
            } else if (request.method().equalsIgnoreCase("get")) {
                newUrl = CandyUtils.candyProcessorGet(context, uri, UA, contentType, headers);
            } else {
                // Methods other than POST and GET read a body only when Content-Length parses to a
                // number above zero; a missing, zero or negative value leaves bodyData null and
                // the stream untouched.
                String contentLength = request.headers().get("Content-Length");
                byte[] bodyData = null;
                if (!TextUtils.isEmpty(contentLength)) {
                    try {
                        // For example "Content-Length: 42" reads and replaces the body, while "0"
                        // skips it.
                        if (Long.parseLong(contentLength) > 0) {
                            Buffer buffer = new Buffer();
                            buffer.readFrom(request.input());
                            bodyData = buffer.readByteArray();
                            request = request.newBuilder().input(new ByteArrayInputStream(bodyData)).build();
                        }
                    } catch (NumberFormatException e) {
                        // An unparsable Content-Length is signed without a body.
                    }
                }

                newUrl = CandyUtils.candyProcessorOther(context, uri, bodyData, UA, contentType, headers, request.method(), nvHeaders);
            }

            // With no new URI, the headers collected by the processor are not applied either.
            if (newUrl == null) {
                return chain.proceed(request);
            }

            // MalformedURLException from toURL is an IOException, so a URI that cannot become a
            // URL ends in the -1 response below.
            Request.Builder builder = request.newBuilder().url(URI.create(newUrl.toASCIIString()).toURL().toString());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeaders(entry.getKey(), entry.getValue());
            }
            Request targetRequest = builder.build();
            return chain.proceed(targetRequest);
        } catch (IOException e) {
            // Failures while reading the body or building the URL end here, and the chain is not
            // called.
            Response errorResponse = new Response.Builder().statusCode(-1).error(e).build();
            return errorResponse;
        }
    }

}
