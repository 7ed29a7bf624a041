/*
 * Gives each request the shared tracking parameters and a fresh random __reqTraceID before it
 * proceeds, and adds a user_id header. intercept parses the URL and hands it to appendTraceId,
 * which first runs AnalyseParamsInterceptor.appendAnalyzeParams and then adds the trace id. HTTPS
 * requests are passed with needLoginTokens true, so they also receive location, token and phone
 * number.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.util.UUID;

/**
 * 添加跟踪标签：追加统计参数和__reqTraceID，并添加user_id请求头
 */
public class TraceIdInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnalyseParamsInterceptor analyseProcessor;
    private AnalyseInfos analyseInfos;

    public TraceIdInterceptor(AnalyseParamsInterceptor paramsInterceptor, AnalyseInfos analyseInfos) {
        if(PatchProxy.isSupport(new Object[]{paramsInterceptor, analyseInfos}, this, changeQuickRedirect, false, "0c71466f208c8793909080f8cc1add03", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{paramsInterceptor, analyseInfos}, this, changeQuickRedirect, false, "0c71466f208c8793909080f8cc1add03" );
            return;
        }
        this.analyseProcessor = paramsInterceptor;
        this.analyseInfos = analyseInfos;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if(PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "26c2f14cf8e82d0d4fcc4572a8172327", 4611686018427387904L)){
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "26c2f14cf8e82d0d4fcc4572a8172327" );
        }
        Request request = chain.request();
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        // httpUrl.isHttps() becomes needLoginTokens, so plain http requests get only the general
        // parameters.
        Request.Builder rBuilder = request.newBuilder().url(appendTraceId(httpUrl.uri().toASCIIString(), httpUrl.isHttps()));
        // BaseConfig.userId is read on every call, separately from the userid that
        // appendAnalyzeParams takes from AnalyseInfos.
        rBuilder.addHeaders("user_id", BaseConfig.userId);
        return chain.proceed(rBuilder.build());
    }

    public String appendTraceId(String url, boolean needLoginTokens) {
        if(PatchProxy.isSupport(new Object[]{url, new Byte(needLoginTokens ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "554c18297e4ad2e62a3ed499231c946c", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(needLoginTokens ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "554c18297e4ad2e62a3ed499231c946c" );
        }
        // Analyse params are added first, and the check below reads the result, so a __reqTraceID
        // already in the input URL is seen and kept.
        final Uri uri = Uri.parse(analyseProcessor.appendAnalyzeParams(url, needLoginTokens));
        final Uri.Builder builder = uri.buildUpon();
        // A new UUID is made per call unless a non-empty one exists, so a URL that already went
        // through here keeps its id.
        if (TextUtils.isEmpty(uri.getQueryParameter("__reqTraceID"))) {
            builder.appendQueryParameter("__reqTraceID", UUID.randomUUID().toString());
        }
        return builder.toString();
    }
}
