/*
 * Times every request, measures request and response sizes, and reports the result code, sizes and
 * duration to the monitor service. The code comes from the HTTP status and, for plain-format
 * success responses, from the parsed body. The response body is read fully into memory so it can
 * be parsed and measured, and a new body is built from those bytes for the caller. The request
 * content type and the Accept and parse headers decide whether the body is parsed. intercept only
 * delegates to interceptAndReport.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.NetResponseParser;
import com.sankuai.meituan.common.net.UnionIdMonitor;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

public class NetStatsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.dianping.monitor.MonitorService monitor;
    private Context context;

    public NetStatsInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d29bf47835219daedf8a7d86c38dd0e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d29bf47835219daedf8a7d86c38dd0e9");
            return;
        }
        this.context = context;
        monitor = UnionIdMonitor.getInstance(this.context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4cfdf17c39da99aaf3134b4d762de3d", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4cfdf17c39da99aaf3134b4d762de3d");
        }
        return interceptAndReport(chain);
    }

    private Response interceptAndReport(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ba7ce7fd2900f704b00d27eb6a552d2", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ba7ce7fd2900f704b00d27eb6a552d2");
        }
        Request request = chain.request();
        String url = request.url().getHost() + request.url().getPath();
        int scheme = NetResponseParser.schemeToPort(request.url().getProtocol());
        int error = 0;
        long startTime = System.currentTimeMillis();
        // Sum of request body length (0 without a body, -1 if unknown), encoded header bytes and
        // URL bytes.
        int requestPackageSize = (int) ((request.body() == null ? 0 : request.body().contentLength()) +
                NetResponseParser.measureHeaderBytes(request.headers()) +
                request.url().toString().getBytes().length);
        // 1: default, 2: thrift, 3: html
        int responseType = 1;
        // The Accept header is checked after the body type and so overrides it; a text/html body
        // sent with Accept application/x-thrift ends as type 2.
        if (request.body() != null && request.body().contentType() != null) {
            String contentType = request.body().contentType().toString();
            if (contentType.equalsIgnoreCase("application/x-thrift")) {
                responseType = 2;
            } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                responseType = 3;
            }
        }
        boolean shouldParse = true;
        Headers headers = request.headers();
        if (headers != null) {
            String acceptFormat = headers.get("Accept");
            if (!TextUtils.isEmpty(acceptFormat)) {
                if (acceptFormat.equalsIgnoreCase("application/x-thrift")) {
                    responseType = 2;
                } else if (acceptFormat.toUpperCase().contains("html".toUpperCase())) {
                    responseType = 3;
                }
            }
            String parseStr = headers.get("parse");
            if (!TextUtils.isEmpty(parseStr)) {
                // Any parse value other than false, in any letter case, keeps parsing on; an
                // absent or empty header keeps the default of true.
                shouldParse = !parseStr.equalsIgnoreCase("false");
            }
        }
        Response response = chain.proceed(request);
        int returnValue = response.code();
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            // A 2xx status with no body, or with an empty body below, becomes the network error
            // code, so it no longer counts as success in the checks that follow.
            if (2 == returnValue / 100) {
                returnValue = NetResponseParser.getNetworkErrorCode();
            }
        }

        byte[] responseData;
        try {
            responseData = responseBody != null ? responseBody.bytes() : null;
        } catch (OutOfMemoryError e) {
            throw new NetResponseParser.DecodeFailureException();
        } catch (Throwable e) {
            throw new NetResponseParser.ParseFailureException();
        }
        if (responseData == null || responseData.length == 0) { //为空包
            if (2 == returnValue / 100) {
                returnValue = NetResponseParser.getNetworkErrorCode();
            }
        }

        //已经抛异常了就不处理了
        if (2 == returnValue / 100 && responseType == 1 && shouldParse) {
            MediaType mediaType = responseBody.contentType();
            Charset charset = Charset.forName("UTF-8");
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            returnValue = NetResponseParser.parseResponseBody(responseData, charset,
                    response.header("Content-Encoding"));
        }

        int responsePackageSize = (responseData != null ? responseData.length : 0) + NetResponseParser.measureHeaderBytes(response.headers());
        error = (int) (System.currentTimeMillis() - startTime);
        // When isLatencyExceeded accepts the elapsed milliseconds, a result still in 2xx or
        // outside -1000..600 is reported as the parse error code with the real value as a string.
        // So 200 goes out as the parse code with "200", while 404 is reported as 404.
        if (NetResponseParser.isLatencyExceeded(error)) {
            if (2 == returnValue / 100 || returnValue < -1000 || returnValue > 600) {
                monitor.pv4(0, url, 0, scheme,
                        NetResponseParser.getParseErrorCode(), requestPackageSize, responsePackageSize, error,
                        null, String.valueOf(returnValue));
            } else {
                monitor.pv(0, url, 0, scheme, returnValue, requestPackageSize, responsePackageSize, error);
            }
        } else {
            monitor.pv(0, url, 0, scheme, returnValue, requestPackageSize, responsePackageSize, error);
        }

        if (responseBody == null) {
            return response;
        }
        // bytes() consumed the original body, so the response is rebuilt around a new body holding
        // the same bytes and content type.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseData)).build();
    }

}
