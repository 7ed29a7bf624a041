/*
 * Rewrites each outgoing request before passing it down the chain. The URL is turned into its
 * ASCII form, gets analytics parameters from the shared AnalyseParamInterceptor, and gets a random
 * __reqTraceID query parameter unless it already has a non-empty one. A userid header is added
 * when the user id is non-zero, and when failOver was set at construction the request is marked
 * with isFailOver(false). intercept builds the new URL through buildTracedUrl, which is public and
 * works on any URL string.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.AnalyseParamInterceptor;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.util.UUID;


public class AnalyseInfoInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnalyseParamInterceptor analyseParamInterceptor;
    private AnalyseInfos analyseInfos;
    /**
     * When true, every request built here gets isFailOver(false); when false, the request's own
     * fail-over setting is left as it was.
     */
    private boolean failOver;

    public AnalyseInfoInterceptor(AnalyseParamInterceptor analyseParamInterceptor, AnalyseInfos analyseInfos, boolean failOver) {
        if (PatchProxy.isSupport(new Object[]{analyseParamInterceptor, analyseInfos, new Byte(failOver ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e178f065e90b8fc0cbab55ee9e89894", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{analyseParamInterceptor, analyseInfos, new Byte(failOver ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e178f065e90b8fc0cbab55ee9e89894");
            return;
        }
        this.analyseParamInterceptor = analyseParamInterceptor;
        this.analyseInfos = analyseInfos;
        this.failOver = failOver;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "1ece24fd71227faa958583a09f869192", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "1ece24fd71227faa958583a09f869192");
        }
        Request originRequest = chain.request();
        HttpUrl url = HttpUrl.parse(originRequest.url());
        // toASCIIString percent-encodes non-ASCII characters, so the analytics parameters are
        // appended to an already encoded URL.
        Request.Builder builder = originRequest.newBuilder().url(buildTracedUrl(url.uri().toASCIIString(), url.isHttps()));
        // A userId of 0 adds no header.
        if (analyseInfos.userId != 0) {
            builder.addHeaders("userid", String.valueOf(analyseInfos.userId));
        }
        if (failOver) {
            builder.isFailOver(false);
        }
        return chain.proceed(builder.build());
    }

    public String buildTracedUrl(String originUrl, boolean isHttps) {
        if (PatchProxy.isSupport(new Object[]{originUrl, new Byte(isHttps ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6ee71fbb4ec48c2b7a0d7fc5de4ba9bb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originUrl, new Byte(isHttps ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6ee71fbb4ec48c2b7a0d7fc5de4ba9bb");
        }
        Uri uri = Uri.parse(analyseParamInterceptor.appendAnalyzeParams(originUrl, isHttps));
        Uri.Builder builder = uri.buildUpon();
        // TextUtils.isEmpty is true for both an absent and an empty value; in the empty case
        // appendQueryParameter adds a second __reqTraceID beside the empty one rather than
        // replacing it.
        if (TextUtils.isEmpty(uri.getQueryParameter("__reqTraceID"))) {
            builder.appendQueryParameter("__reqTraceID", UUID.randomUUID().toString());
        }

        return builder.toString();
    }
}
