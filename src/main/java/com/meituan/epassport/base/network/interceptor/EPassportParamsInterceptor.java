/*
 * Decorates every request with a signature, device and swimlane headers, and common body
 * parameters before it goes out. intercept signs the uppercase method, URL path and a GMT date
 * with HMAC-SHA1 and sends the result in the Authorization header next to the same Date. Form
 * bodies are rewritten as a JSON object holding the original fields, a utmParam map of app and
 * device attributes, and the SDK token. The token is left out when isLoginTokenBackList matches
 * the URL. Other bodies keep their content, and the URL is rebuilt through HttpUrl before the
 * chain proceeds.
 */
package com.meituan.epassport.base.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.d;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EPassportParamsInterceptor implements Interceptor {
    private static final String TAG = "EPassportParamsInterceptor";
    public static ChangeQuickRedirect changeQuickRedirect;
    // Paths whose requests must not carry the login token
    private static final List<String> loginTokenBackList = new ArrayList();

    static {
        loginTokenBackList.add("/gw/password");
        loginTokenBackList.add("/gw/mobileSwitch");
        loginTokenBackList.add("/gw/sendLoginSmsCode");
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae78175261488ae5c0996c45327edaf2", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "ae78175261488ae5c0996c45327edaf2");
        }
        Request request = chain.request();
        String token = null;
        // A null token here means no token field is added to a form body further down.
        if (!isLoginTokenBackList(request.url())) {
            token = EPassportSdkManager.getToken();
        }
        Request.Builder reqBuilder = request.newBuilder();
        IRequiredParams requiredParams = ParamsManager.INSTANCE.getRequiredParams();
        // Copies the original headers so the headers added below are appended to them.
        reqBuilder.headers(request.headers());
        // The pattern produces an HTTP-style date; Locale.US keeps day and month names in English
        // regardless of device locale, and the GMT zone matches the literal suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String requestDate = dateFormat.format(new Date());
        String dataToBeSigned = null;
        if (!TextUtils.isEmpty(request.url())) {
            // Uri.getPath drops scheme, host and query. For example, a POST to a URL with path
            // /gw/password gives "POST /gw/password", a newline, then the date string.
            dataToBeSigned = request.method().toUpperCase() + " " + Uri.parse(request.url()).getPath() + "\n" + requestDate;
        }
        // The signature and device headers are added only when there was a URL to sign.
        if (!TextUtils.isEmpty(dataToBeSigned)) {
            // HMAC-SHA1 signature of "METHOD path\ndate" for the Authorization header
            try {
                // On either exception only a log entry is written, and the Authorization header
                // below then carries the unsigned method, path and date string.
                Mac signer = Mac.getInstance("HmacSHA1");
                signer.init(new SecretKeySpec("HMAC_SECRET_PLACEHOLDER".getBytes(), signer.getAlgorithm()));
                // Flag 2 is Base64.NO_WRAP, so the encoded signature has no line breaks and fits
                // in a single header value.
                dataToBeSigned = Base64.encodeToString(signer.doFinal(dataToBeSigned.getBytes()), 2);
            } catch (NoSuchAlgorithmException e) {
                LogUtils.error(TAG, e);
            } catch (InvalidKeyException e) {
                LogUtils.error(TAG, e);
            }
            reqBuilder.addHeader("Authorization", "MWS EPASSPORT:" + dataToBeSigned);
            reqBuilder.addHeader("Date", requestDate);
            // When the required params give no UUID, the fallback lookup is asked with the SDK
            // context; if that is empty too, the header is omitted and only a log line records it.
            String uuid = TextUtils.isEmpty(requiredParams.getUUID()) ? d.a().b(EPassportSdkManager.getContext()) : requiredParams.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                reqBuilder.addHeader("uuid", uuid);
            } else {
                LogUtils.message(TAG, "uuid is empty!");
            }
            String swimlane = EPassportSdkManager.getSwimLane();
            if (!TextUtils.isEmpty(swimlane)) {
                reqBuilder.addHeader("swimlane", swimlane);
            }
        }
        // Fingerprint and uuid default to empty strings so the JSON carries "" rather than null.
        // This uuid uses only the required params and not the fallback used for the header.
        Map<String, String> utmAttrs = new HashMap<>();
        utmAttrs.put("appKey", requiredParams.getAppKey());
        utmAttrs.put("bgSource", String.valueOf(requiredParams.getBgSource()));
        utmAttrs.put("fingerprint", TextUtils.isEmpty(requiredParams.getFingerPrint()) ? "" : requiredParams.getFingerPrint());
        utmAttrs.put("platform", "android");
        utmAttrs.put("sdkVersion", "7.2.4");
        utmAttrs.put("uuid", TextUtils.isEmpty(requiredParams.getUUID()) ? "" : requiredParams.getUUID());
        utmAttrs.put("version", requiredParams.getAppVersion());
        utmAttrs.put("language", requiredParams.getLanguageEnv());
        utmAttrs.put("bizLine", String.valueOf(requiredParams.getBizLine()));
        RequestBody body = request.body();
        // Form bodies are converted to JSON with the common parameters added
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            Map<String, Object> jsonBodyMap = new HashMap<>();
            // If a form repeats a name, the later value overwrites the earlier one. A form field
            // named utmParam or token is also replaced by the entries set below.
            for (int j = 0; j < form.size(); j++) {
                jsonBodyMap.put(form.name(j), form.value(j));
            }
            jsonBodyMap.put("utmParam", utmAttrs);
            if (!TextUtils.isEmpty(token)) {
                jsonBodyMap.put("token", token);
            }
            // The rebuilt JSON body replaces the form body and is sent with content type
            // application/json.
            reqBuilder.body(RequestBodyBuilder.build(GsonUtil.toJson(jsonBodyMap).getBytes(), "application/json"));
        }
        Request req = reqBuilder.build();
        // new URL throws MalformedURLException, an IOException, for an unparsable URL, and that
        // exception propagates out of intercept.
        HttpUrl url = HttpUrl.get(new URL(req.url()));
        HttpUrl.Builder urlBuilder = url.newBuilder();
        LogUtils.message(TAG, "request is built successfully:" + req.url());
        return chain.proceed(req.newBuilder().url(urlBuilder.build().url().toString()).build());
    }

    /**
     * Uses a substring test. For example, a URL containing /gw/mobileSwitch/confirm matches the
     * /gw/mobileSwitch entry and returns true. A null or empty path returns false, and any
     * non-matching path returns false too.
     */
    private boolean isLoginTokenBackList(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8583bb32803335bd9da0c90cae433b95", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "8583bb32803335bd9da0c90cae433b95")).booleanValue();
        }
        boolean isBackName = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Iterator it = loginTokenBackList.iterator();
        while (it.hasNext()) {
            if (path.contains((String) it.next())) {
                return true;
            }
        }
        return isBackName;
    }
}
