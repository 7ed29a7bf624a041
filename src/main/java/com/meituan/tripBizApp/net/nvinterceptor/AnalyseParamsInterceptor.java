/*
 * Adds tracking and identity query parameters to outgoing URLs, both as an Apache HttpClient
 * request interceptor and as a helper other interceptors call directly. The constructor reads the
 * device line number once, if a phone permission is granted, and keeps it with the shared
 * AnalyseInfos for all later calls. process rewrites a wrapped request's URI through
 * appendAnalyzeParams, passing true for HTTPS targets, then adds a userid header.
 * appendAnalyzeParams fills only parameters the URL leaves empty, so values the caller already set
 * are kept.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.base.analyse.IApiAnalyzerProcessor;
import com.meituan.android.base.util.UtmCampaignUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.library.login.LoginInfo;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * 为请求追加统计参数
 */
public class AnalyseParamsInterceptor implements IApiAnalyzerProcessor, HttpRequestInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared holder read on every call: user id, city, session, location, token and login type are
     * taken from it at request time, so later changes to it reach later requests.
     */
    public AnalyseInfos analyseInfos;
    /**
     * Holds an empty string rather than null when no number is available, which lets
     * appendAnalyzeParams skip the phoneNumber parameter.
     */
    public String phoneNumber;
    public AnalyseParamsInterceptor(Context context, AnalyseInfos analyseInfos) {
        // When PatchProxy.isSupport reports a redirect, the work goes to accessDispatch and the
        // body below is skipped, so neither field is set here; the same pattern opens every method
        // in these classes.
        if(PatchProxy.isSupport(new Object[]{context, analyseInfos}, this, changeQuickRedirect, false, "7f97d931cb29e78059a016cf405ee30f", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context, analyseInfos}, this, changeQuickRedirect, false, "7f97d931cb29e78059a016cf405ee30f" );
            return;
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either permission is enough: the number is left empty only when both READ_PHONE_STATE
        // and READ_SMS are denied, that is, neither check returns 0 (PERMISSION_GRANTED).
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0 && android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_SMS") != 0) {
            this.phoneNumber = "";
        } else {
            String number = null;
            // getLine1Number may throw or return null; both cases end as an empty string.
            try {
                number = tm.getLine1Number();
            } catch (Throwable ignored) {
            }
            this.phoneNumber = number == null? "":number;
        }

        this.analyseInfos = analyseInfos;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        if (PatchProxy.isSupport(new Object[]{request, context}, this, changeQuickRedirect, false, "20bfb4abc2d79b3ce51b069bc9a3f400", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{request, context}, this, changeQuickRedirect, false, "20bfb4abc2d79b3ce51b069bc9a3f400");
            return;
        }
        // Any non-null "analyse.skip" attribute in the HttpContext leaves the request untouched.
        if (context.getAttribute("analyse.skip") != null) {
            return;
        }

        try {
            // Only a RequestWrapper has a settable URI; other request types pass through
            // unchanged.
            if (request instanceof RequestWrapper) {
                boolean secure = false;
                Object object = context.getAttribute("http.target_host");
                if (object instanceof HttpHost) {
                    String scheme = ((HttpHost) object).getSchemeName();
                    if ("https".equals(scheme)) {
                        secure = true;
                    }
                }

                final RequestWrapper httpRequest = (RequestWrapper) request;
                httpRequest.setURI(new URI(appendAnalyzeParams(httpRequest.getURI().toASCIIString(), secure)));
                if (analyseInfos.userId != 0) {
                    httpRequest.addHeader("userid", String.valueOf(analyseInfos.userId));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public String appendAnalyzeParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "fb89c7c1386dbfbbe8aa5c6c4dd2b0b2", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect,false, "fb89c7c1386dbfbbe8aa5c6c4dd2b0b2" );
        }
        // The one-argument form never forces login tokens; they are still added when the URL
        // itself is https.
        return this.appendAnalyzeParams(url, false);
    }

    @Override
    public String appendAnalyzeParams(String url, boolean needLoginTokens) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(needLoginTokens ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "426ccffa74112a806bf5d7eb87f69d9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(needLoginTokens ? (byte) 1 : (byte) 0)},this, changeQuickRedirect, false, "426ccffa74112a806bf5d7eb87f69d9e");
        }

        // Every check reads the parsed original uri while additions go to the builder, so a
        // parameter present but empty in the URL gets a second copy appended rather than replaced.
        final Uri uri = Uri.parse(url);
        final Uri.Builder builder = uri.buildUpon();

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", BaseConfig.channel);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", "android");
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            builder.appendQueryParameter("utm_term", String.valueOf(BaseConfig.versionCode));
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            builder.appendQueryParameter("version_name", BaseConfig.versionName);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", BaseConfig.deviceId);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            builder.appendQueryParameter("utm_campaign", UtmCampaignUtils.getUtmCampaign(analyseInfos.loginType));
        }

        //核心
        if (needLoginTokens || "https".equalsIgnoreCase(uri.getScheme())) {
            if (TextUtils.isEmpty(uri.getQueryParameter("bizLoginToken"))) {
                builder.appendQueryParameter("bizLoginToken", LoginInfo.getLoginToken());
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("bizAcctId"))) {
                builder.appendQueryParameter("bizAcctId", LoginInfo.getAcctId());
            }
        }


        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            // Non-positive city ids give an empty value, e.g. cityId 0 yields ci= rather than
            // ci=0.
            String cityId =
                    analyseInfos.cityId <= 0 ? "" : String.valueOf(analyseInfos.cityId);
            builder.appendQueryParameter("ci", cityId);
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
            builder.appendQueryParameter("msid",
                                         analyseInfos.sessionId);
        }

        if (!TextUtils.isEmpty(BaseConfig.MT_UUID)) {
            // Unlike the other checks, uuid is skipped when the name is present at all, so ?uuid=
            // keeps its empty value and gets no second uuid.
            if (TextUtils.isEmpty(uri.getQueryParameter("uuid")) &&
                    !uri.getQueryParameterNames()
                        .contains("uuid")) {
                builder.appendQueryParameter("uuid",
                                             BaseConfig.MT_UUID);
            }
        }

        // Location, token and phone number depend only on needLoginTokens, not on the scheme;
        // process passes true only for https targets.
        if (needLoginTokens) {
            Location location = analyseInfos.location;
            if (location != null) {
                if (TextUtils.isEmpty(uri.getQueryParameter("lat"))) {
                    builder.appendQueryParameter("lat",
                                                 String.valueOf(location.getLatitude()));
                }

                if (TextUtils.isEmpty(uri.getQueryParameter("lng"))) {
                    builder.appendQueryParameter("lng",
                                                 String.valueOf(location.getLongitude()));
                }
            }

            String token = analyseInfos.token;
            if(!TextUtils.isEmpty(token)){
                if(TextUtils.isEmpty(uri.getQueryParameter("token"))){
                    builder.appendQueryParameter("token",token);
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (TextUtils.isEmpty(uri.getQueryParameter("phoneNumber"))) {
                        builder.appendQueryParameter("phoneNumber", phoneNumber);
                }
            }
        }
        // A zero user id adds nothing; otherwise the id goes in the query here and, through
        // process, also in a header.
        if( analyseInfos.userId != 0 ) {
            if (TextUtils.isEmpty(uri.getQueryParameter("userid"))){
                builder.appendQueryParameter("userid", String.valueOf(analyseInfos.userId));
            }
        }
        return builder.toString();
    }

}
