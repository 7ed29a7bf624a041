/*
 * Rebuilds each OkHttp request URL through the analysis parameter helper. A random trace id is
 * added as a query parameter when none is present. A "userid" header is added when the shared
 * AnalyseInfos holds a non-zero user id. The constructor supplies the helper and AnalyseInfos, and
 * the user id is read on every request, so a change to it shows up on the next call.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.AnalyseParamInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

public class TraceInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnalyseInfos analyseInfos;
    private AnalyseParamInterceptor netConfig;

    public TraceInterceptor(AnalyseParamInterceptor analyseParamInterceptor, AnalyseInfos analyseInfos) {
        Object[] args = {analyseParamInterceptor, analyseInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7b6a899d0c156f96e9f5254c56c5fa9e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b6a899d0c156f96e9f5254c56c5fa9e");
            return;
        }
        this.netConfig = analyseParamInterceptor;
        this.analyseInfos = analyseInfos;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc3f41b809474d1a6bed83c647d27bdd", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "cc3f41b809474d1a6bed83c647d27bdd");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // toASCIIString hands the helper the percent-encoded form of the URI. isHttps is passed on
        // to appendAnalyzeParams unchanged.
        builder.url(appendTraceParams(request.uri().toASCIIString(), request.isHttps()));
        if (this.analyseInfos.userId != 0) {
            // addHeader appends, so a request that already carries "userid" ends up with two
            // values. A zero id counts as no user, and no header is added.
            builder.addHeader("userid", String.valueOf(this.analyseInfos.userId));
        }
        return chain.proceed(builder.build());
    }

    public String appendTraceParams(String url, boolean isHttps) {
        Object[] args = {url, Byte.valueOf(isHttps ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f5fa47300db8ecf912091df3b04cb60", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "5f5fa47300db8ecf912091df3b04cb60");
        }
        String appendAnalyzeParams = this.netConfig.appendAnalyzeParams(url, isHttps);
        Uri uri = Uri.parse(appendAnalyzeParams);
        Uri.Builder uriBuilder = uri.buildUpon();
        // A trace id is added only if the URL does not carry one yet.
        if (TextUtils.isEmpty(uri.getQueryParameter("__reqTraceID"))) {
            // Each call generates a new random UUID, so every request without an id gets its own.
            uriBuilder.appendQueryParameter("__reqTraceID", UUID.randomUUID().toString());
        }
        return uriBuilder.toString();
    }
}
