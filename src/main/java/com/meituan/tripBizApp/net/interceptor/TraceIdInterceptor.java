/*
 * Decorates each OkHttp request before it proceeds. The URL first gets analytics parameters from
 * AnalyseParamsInterceptor.appendAnalyzeParams. It then gets a random UUID as the __reqTraceID
 * query parameter, unless one is already present. Finally a "userid" header is added from
 * BaseConfig.userId.
 */
package com.meituan.tripBizApp.net.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBizApp.net.nvinterceptor.AnalyseParamsInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

public class TraceIdInterceptor implements Interceptor {
    private AnalyseParamsInterceptor nvInterceptor;
    private AnalyseInfos analyseInfos;

    public TraceIdInterceptor(AnalyseParamsInterceptor nvInterceptor, AnalyseInfos analyseInfos) {
        this.nvInterceptor = nvInterceptor;
        this.analyseInfos = analyseInfos;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request's HTTPS flag is passed as the needGzip argument of addTraceId.
        Request.Builder builder = request.newBuilder().url(addTraceId(request.uri().toASCIIString(), request.isHttps()));
        // addHeader appends, so a userid header already on the request stays alongside the new
        // one.
        builder.addHeader("userid", BaseConfig.userId);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    public String addTraceId(String urlString, boolean needGzip) {
        // 增加统计参数
        urlString = nvInterceptor.appendAnalyzeParams(urlString, needGzip);
        Uri parsedUri = Uri.parse(urlString);
        Uri.Builder builder = parsedUri.buildUpon();
        // An existing non-empty __reqTraceID is kept, so a URL passing through twice keeps one id.
        // A missing or empty value gets a new random UUID.
        if (TextUtils.isEmpty(parsedUri.getQueryParameter("__reqTraceID"))) {
            builder.appendQueryParameter("__reqTraceID", UUID.randomUUID().toString());
        }
        return builder.toString();
    }
}
