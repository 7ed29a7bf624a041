/*
 * Signs every outgoing request with common account parameters before passing it down the
 * interceptor chain. intercept first decides whether a login token may be attached
 * (isLoginTokenBlackList), rebuilds a form body to drop the isWaiMaiLogin marker and add a
 * fingerprint, then merges fixed parameters with the URL's own query parameters. The merged map is
 * key-sorted by sortMapByKey with MapKeyComparator, concatenated behind an app secret, and
 * SHA1-hashed. byte2hex turns the hash into the sign parameter, which is written to the query
 * string with all the others.
 */
package com.meituan.epassport.libcore.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 这个拦截器用于添加通用的参数
 */

public class ParamsInterceptor implements Interceptor {
    /**
     * change quick redirect flag
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 如下接口不携带登录 token
     */
    private static final List<String> sLoginTokenBlackList;

    static {
        // Matched by substring against the whole URL, so "/bizapi/signup" also covers
        // "/bizapi/signupv2" and other paths that contain it.
        sLoginTokenBlackList = new ArrayList<>();
        sLoginTokenBlackList.add("/bizapi/loginv3");
        sLoginTokenBlackList.add("/bizapi/loginv4");
        sLoginTokenBlackList.add("/bizapi/loginv5");
        sLoginTokenBlackList.add("/bizapi/mobilelogin");
        sLoginTokenBlackList.add("/bizapi/mobileloginv2");
        sLoginTokenBlackList.add("/bizapi/mobileloginv3");
        sLoginTokenBlackList.add("/bizapi/signup");
        sLoginTokenBlackList.add("/bizapi/signupv2");
        sLoginTokenBlackList.add("/bizapi/signupv3");
        sLoginTokenBlackList.add("/bizapi/signupv4");
        sLoginTokenBlackList.add("/bizapi/captcha");
        sLoginTokenBlackList.add("/bizapi/sendsmssignup");
        sLoginTokenBlackList.add("/bizapi/refreshtoken");
        sLoginTokenBlackList.add("/bizapi/mobilesignup");
        sLoginTokenBlackList.add("/bizapi/mobileLoginViaVoice");
        sLoginTokenBlackList.add("/bizapi/mobileLoginViaVoiceV2");
    }

    @Deprecated
    private static final List<String> sVerifyBgSourceWriteList;

    static {
        sVerifyBgSourceWriteList = new ArrayList<>();
        sVerifyBgSourceWriteList.add("/bizapi/loginv3");
        sVerifyBgSourceWriteList.add("/bizapi/mobileloginv2");
        sVerifyBgSourceWriteList.add("/bizverify/sendMobileLoginSms");
    }

    /**
     * When PatchProxy.isSupport reports a redirect, the call is handed to
     * PatchProxy.accessDispatch; the same guard opens every method below.
     */
    public ParamsInterceptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "30a0ba746bb4c003088d23b8b461ef02", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "30a0ba746bb4c003088d23b8b461ef02", new Class[]{}, Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "5c0178cdff755d23e1565b39dfffd2ad", 4611686018427387904L, new Class[]{Chain.class}, RawResponse.class)) {
            // A redirected call returns the dispatched result and skips the whole signing body.
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "5c0178cdff755d23e1565b39dfffd2ad", new Class[]{Chain.class}, RawResponse.class);
        }

        final Request request = chain.request();
        String token = null;
        // Token lookup is skipped for blacklisted paths, so token stays null and bizlogintoken is
        // never added for them.
        if (!isLoginTokenBlackList(request.url())) {
            token = EPassportSDK.getInstance().getToken(EPassportSDK.getInstance().getContext());
        }
        Request.Builder builder = request.newBuilder();
        final BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();

        //外卖子品牌登录时使用子品牌的 appkey/appsecret
        boolean isWaiMaiLogin = false;

        Request newRequest;
        // Only form bodies are rebuilt; any other body is forwarded untouched, and its fields
        // never enter the signature.
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();

            for (int i = 0; i < formBody.size(); ++i) {
                // isWaiMaiLogin acts only as a flag: it is dropped from the forwarded body, and
                // its value is ignored.
                if (TextUtils.equals(formBody.encodedName(i), "isWaiMaiLogin")) {
                    isWaiMaiLogin = true;
                } else {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            String fingerprint = accountParams.getFingerPrint();
            boolean fEmpty = TextUtils.isEmpty(fingerprint);
            // fingerprint is always appended, as an empty string when unset, so every form request
            // carries the field.
            bodyBuilder.addEncoded("fingerprint", fEmpty ? "" : fingerprint);
            builder.body(bodyBuilder.build());
            newRequest = builder.build();
        } else {
            newRequest = request;
        }

        // Common parameters go in first, so a URL query parameter with the same name overwrites
        // them below.
        Map<String, String> kvs = new HashMap<>();
        kvs.put("utm_medium", "android");

        String uuid = accountParams.getUuid();
        boolean uuidEmpty = TextUtils.isEmpty(uuid);
        kvs.put("uuid", uuidEmpty ? "" : uuid);
        kvs.put("utm_campaign", "uisdk1.0");

        // The sub-brand key is used only when the flag was in the body and a sub-brand key is
        // configured; otherwise the default app key applies.
        if (isWaiMaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppKey())) {
            kvs.put("appkey", accountParams.getSubBrandWaimaiAppKey());
        } else {
            kvs.put("appkey", accountParams.getAppKey());
        }
        kvs.put("utm_term", accountParams.getUtmTerm());
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        kvs.put("reqtime", String.valueOf(System.currentTimeMillis() / 1000));
        kvs.put("bg_source", String.valueOf(accountParams.getBgSource()));

        if (!TextUtils.isEmpty(token)) {
            kvs.put("bizlogintoken", token);
        }

        HttpUrl httpUrl = HttpUrl.get(new URL(newRequest.url()));
        // Query parameters are merged after the common ones and win on equal names; one value per
        // name survives because the map holds one entry per key.
        for (String key : httpUrl.queryParameterNames()) {
            kvs.put(key, httpUrl.queryParameter(key));
        }
        // kvs becomes a TreeMap, so both the signature string and the final query string follow
        // key order, including the later sign entry.
        kvs = sortMapByKey(kvs);

        String appSecret;
        // Chosen by the same rule as appkey, so key and secret always come from the same brand.
        if (isWaiMaiLogin && !TextUtils.isEmpty(accountParams.getSubBrandWaimaiAppSecret())) {
            appSecret = accountParams.getSubBrandWaimaiAppSecret();
        } else {
            appSecret = accountParams.getAppSecret();
        }

        // Values that are null, empty or exactly "0" are left out. With secret "S", appkey "k",
        // reqtime "100" and uuid "", result is "Sappkeykreqtime100".
        String result = appSecret;
        for (Map.Entry<String, String> entry : kvs.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() != 0
                    && !entry.getValue().equals("0")) {
                result += entry.getKey() + entry.getValue();
            }
        }
        String sign = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(result.getBytes());
            // If SHA1 is unavailable, sign remains an empty string and the request is still sent.
            sign = byte2hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        kvs.put("sign", sign);
        // Each existing value is removed before adding, so no parameter appears twice and URL
        // parameters are re-added in sorted order.
        HttpUrl.Builder urlBuilder = HttpUrl.get(new URL(newRequest.url())).newBuilder();
        for (Map.Entry<String, String> entry : kvs.entrySet()) {
            urlBuilder.removeAllQueryParameters(entry.getKey());
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(newRequest.newBuilder().url(urlBuilder.build().url().toString()).build());
    }

    private boolean isLoginTokenBlackList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "9e59a64cb39df753563bd181b9a19fa3", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "9e59a64cb39df753563bd181b9a19fa3", new Class[]{String.class}, Boolean.TYPE);
        }
        // Null or empty URLs are never blacklisted and so still get a token.
        if (!TextUtils.isEmpty(url)) {
            for (String s : sLoginTokenBlackList) {
                if (url.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 字节数组转为小写十六进制字符串
     */
    private static String byte2hex(byte[] bs) {
        if (PatchProxy.isSupport(new Object[]{bs}, null, changeQuickRedirect, true, "bdd1fdd90397b842b4eb3e6bff209127", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bs}, null, changeQuickRedirect, true, "bdd1fdd90397b842b4eb3e6bff209127", new Class[]{byte[].class}, String.class);
        }
        StringBuilder sb = new StringBuilder();

        // Each byte yields two characters; the do-while runs twice because t++ < 1 is true only
        // for t = 0. For byte 0xAB, bi is -85; (bi & 0xf0) >>> 4 is 10, giving 'a', then bi & 0x0f
        // is 11, giving 'b'.
        for (byte b : bs) {
            int bi = b;
            int i = bi & 0xf0;
            i = i >>> 4;
            int t = 0;
            do {
                int c;
                // 48 is '0' and 97 is 'a', so nibbles 0–9 map to digits and 10–15 to 'a'–'f'.
                if (i >= 0 && i <= 9) c = 48 + i;
                else
                    c = 97 + i - 10;
                sb.append((char) c);
                i = bi & 0x0f;
            } while (t++ < 1);
        }
        // The digits are already lower case, so this call leaves the text unchanged.
        return sb.toString().toLowerCase(Locale.getDefault());
    }

    private static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (PatchProxy.isSupport(new Object[]{oriMap}, null, changeQuickRedirect, true, "bca5b95da009b391d6956231b507d7fd", 4611686018427387904L, new Class[]{Map.class}, Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{oriMap}, null, changeQuickRedirect, true, "bca5b95da009b391d6956231b507d7fd", new Class[]{Map.class}, Map.class);
        }
        if (oriMap == null || oriMap.isEmpty()) {
            // Callers get null rather than an empty map; intercept never hits this case because
            // kvs always holds the fixed entries.
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<>(new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    private static class MapKeyComparator implements Comparator<String> {
        /**
         * change quick redirect flag
         */
        public static ChangeQuickRedirect changeQuickRedirect;


        public MapKeyComparator() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9457ea1d465dfb3e2283f5d9a3417cdc", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9457ea1d465dfb3e2283f5d9a3417cdc", new Class[0], Void.TYPE);
            }
        }

        @Override
        public int compare(String str1, String str2) {
            if (PatchProxy.isSupport(new Object[]{str1, str2}, this, changeQuickRedirect, false, "4bac497890a8aec45922e0bbc7470eb8", 4611686018427387904L, new Class[]{String.class, String.class}, Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[]{str1, str2}, this, changeQuickRedirect, false, "4bac497890a8aec45922e0bbc7470eb8", new Class[]{String.class, String.class}, Integer.TYPE);
            }
            // Plain String order by UTF-16 code, so upper-case keys sort before lower-case ones
            // ("Z" before "a").
            return str1.compareTo(str2);
        }
    }
}
