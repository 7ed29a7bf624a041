/*
 * Adds tracking and identity query parameters to outgoing request URLs. Apache HTTP client
 * requests reach it through process, and other callers can pass a URL string straight to
 * appendAnalyzeParams. The constructor keeps the application context and the shared AnalyseInfos,
 * then registers a Horn listener whose callback sets paramsEnabled. process works out whether the
 * target is HTTPS, rewrites the request URI through appendAnalyzeParams and adds a userid header.
 * Location, token and phone number are appended only on the HTTPS path while paramsEnabled is
 * true. The phone number is read from the device on first need and then reused from phoneNumber.
 */
package com.sankuai.meituan.common.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.analyse.AnalyseInfos;
import com.meituan.android.base.analyse.IApiAnalyzerProcessor;
import com.meituan.android.base.util.UtmCampaignUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class AnalyseParamInterceptor implements IApiAnalyzerProcessor, HttpRequestInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * analyseInfos is held by reference and read on every call, so later changes the caller makes
     * to that object show up in later URLs.
     */
    public AnalyseInfos analyseInfos;
    private Context context;
    /**
     * Stays null until loadPhoneNumber runs, which leaves a non-null value, possibly empty.
     */
    private String phoneNumber;
    /**
     * Set true after the first lookup returns, so the device is not queried again even when that
     * lookup produced an empty string.
     */
    private boolean phoneLoaded;
    /**
     * Starts true and is rewritten by the Horn callback; it gates the location, token and phone
     * number parameters.
     */
    private boolean paramsEnabled;

    public AnalyseParamInterceptor(Context context, AnalyseInfos analyseInfos) {
        Object[] args = {context, analyseInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, the call is handed to accessDispatch and
        // the body below is skipped; each method here, the callback included, opens with this same
        // guard.
        if (PatchProxy.isSupport(args, this, redirect, false, "bcf23dc87a365ef89da207035afee219", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bcf23dc87a365ef89da207035afee219");
            return;
        }
        this.phoneLoaded = false;
        this.paramsEnabled = true;
        this.analyseInfos = analyseInfos;
        // Keeping the application context instead of the one passed in avoids holding a
        // shorter-lived context such as an Activity; loadPhoneNumber later uses it for the system
        // service and permission checks.
        this.context = context.getApplicationContext();
        initHornConfig();
    }

    public void initHornConfig() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "82a5fb017abf4e983ba86b40c3fbd435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "82a5fb017abf4e983ba86b40c3fbd435");
            return;
        }
        Context appContext = this.context;
        if (appContext != null) {
            // Horn.init runs before the listener is registered on the "network_https" key, and the
            // registration map carries the city id or an empty string when analyseInfos is null.
            Horn.init(appContext);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("ci", this.analyseInfos != null ? String.valueOf(this.analyseInfos.cityId) : "");
            Horn.register("network_https", new HornCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean enabled, String config) {
                    Object[] args = {Byte.valueOf(enabled ? (byte) 1 : 0), config};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "f160a35935ad41d04de84bd374e292f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "f160a35935ad41d04de84bd374e292f2");
                        return;
                    }
                    // The flag is reset to true first, so a disabled config, an empty string,
                    // malformed JSON or JSON without the key all leave parameters enabled; only a
                    // parsed value such as {"https_parameter_toggle":false} turns them off.
                    AnalyseParamInterceptor.this.paramsEnabled = true;
                    if (enabled && !TextUtils.isEmpty(config)) {
                        try {
                            AnalyseParamInterceptor.this.paramsEnabled = new JSONObject(config).getBoolean("https_parameter_toggle");
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }, hashMap);
        }
    }

    public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException, IOException {
        Object[] args = {httpRequest, httpContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "84ee416b431913fc88560f7d63af642d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "84ee416b431913fc88560f7d63af642d");
        } else if (httpContext.getAttribute("analyse.skip") == null) {
            try {
                // Only a RequestWrapper can have its URI replaced; other HttpRequest types pass
                // through unchanged.
                if (httpRequest instanceof RequestWrapper) {
                    Object attribute = httpContext.getAttribute("http.target_host");
                    // HTTPS is judged from the target host's scheme name; a missing or
                    // non-HttpHost attribute counts as plain HTTP, so the gated parameters are
                    // left out.
                    boolean isHttps = attribute instanceof HttpHost ? "https".equals(((HttpHost) attribute).getSchemeName()) : false;
                    RequestWrapper uriRequest = (RequestWrapper) httpRequest;
                    // A URISyntaxException from the rebuilt string, or any other exception in this
                    // block, is swallowed and the request goes out with whatever URI it holds at
                    // that point.
                    uriRequest.setURI(new URI(appendAnalyzeParams(uriRequest.getURI().toASCIIString(), isHttps)));
                    // appendAnalyzeParams has already put the user id in the query string; this
                    // header adds it again and is skipped for userId 0.
                    if (this.analyseInfos.userId != 0) {
                        uriRequest.addHeader("userid", String.valueOf(this.analyseInfos.userId));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String appendAnalyzeParams(String url) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{url}, this, redirect, false, "5ac4f419e959a472dad8e0f950ba25af", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, redirect, false, "5ac4f419e959a472dad8e0f950ba25af");
        }
        // Passing isHttps false means URLs built through this overload never get location, token
        // or phone number.
        return appendAnalyzeParams(url, false);
    }

    @Override
    public String appendAnalyzeParams(String url, boolean isHttps) {
        Object[] args = {url, Byte.valueOf(isHttps ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eb132ec3e25e8068ba0b95ccac5866be", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "eb132ec3e25e8068ba0b95ccac5866be");
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // Each key is appended only when the query lacks it or holds an empty value.
        // appendQueryParameter adds a pair rather than replacing one, so for "a?ci=" the old "ci="
        // stays and a second ci pair follows it.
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
            builder.appendQueryParameter("utm_campaign", UtmCampaignUtils.getUtmCampaign(this.analyseInfos.loginType));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            AnalyseInfos infos = this.analyseInfos;
            // A cityId of 0 or below is sent as an empty value, so cityId 0 yields "ci=" rather
            // than "ci=0".
            builder.appendQueryParameter("ci", infos.cityId <= 0 ? "" : String.valueOf(infos.cityId));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
            builder.appendQueryParameter("msid", this.analyseInfos.sessionId);
        }
        // Unlike the other keys, uuid is also skipped when its name is present with an empty
        // value, because getQueryParameterNames still contains it; nothing is added while
        // BaseConfig.uuid is empty.
        if (!TextUtils.isEmpty(BaseConfig.uuid) && TextUtils.isEmpty(uri.getQueryParameter("uuid")) && !uri.getQueryParameterNames().contains("uuid")) {
            builder.appendQueryParameter("uuid", BaseConfig.uuid);
        }
        // Location, token and phone number are only added to HTTPS requests while the Horn toggle allows it.
        if (isHttps && this.paramsEnabled && this.analyseInfos.location != null) {
            if (TextUtils.isEmpty(uri.getQueryParameter("lat"))) {
                builder.appendQueryParameter("lat", String.valueOf(this.analyseInfos.location.getLatitude()));
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("lng"))) {
                builder.appendQueryParameter("lng", String.valueOf(this.analyseInfos.location.getLongitude()));
            }
        }
        String token = this.analyseInfos.token;
        if (isHttps && this.paramsEnabled && !TextUtils.isEmpty(token) && TextUtils.isEmpty(uri.getQueryParameter("token"))) {
            builder.appendQueryParameter("token", token);
        }
        // The "market" channel never gets a phoneNumber parameter; for other channels the lookup
        // result is kept in phoneNumber and only a non-empty number is appended.
        if (isHttps && this.paramsEnabled && !TextUtils.equals(BaseConfig.channel, "market") && TextUtils.isEmpty(uri.getQueryParameter("phoneNumber"))) {
            if (!this.phoneLoaded) {
                loadPhoneNumber();
                this.phoneLoaded = true;
            }
            if (!TextUtils.isEmpty(this.phoneNumber)) {
                builder.appendQueryParameter("phoneNumber", this.phoneNumber);
            }
        }
        // Unlike the three blocks above, userid does not depend on HTTPS or paramsEnabled; userId
        // 0 adds nothing.
        if (this.analyseInfos.userId != 0 && TextUtils.isEmpty(uri.getQueryParameter("userid"))) {
            builder.appendQueryParameter("userid", String.valueOf(this.analyseInfos.userId));
        }
        return builder.toString();
    }

    private void loadPhoneNumber() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "7ee66020b32aabda2b18504f7e0937f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "7ee66020b32aabda2b18504f7e0937f9");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        // Either permission is enough to attempt the read; without both, phoneNumber becomes an
        // empty string.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED) {
            String number = null;
            try {
                // Any Throwable from getLine1Number is swallowed and handled like a null result,
                // which also ends as an empty string.
                number = telephonyManager.getLine1Number();
            } catch (Throwable ignored) {
            }
            if (number == null) {
                number = "";
            }
            this.phoneNumber = number;
            return;
        }
        this.phoneNumber = "";
    }
}
