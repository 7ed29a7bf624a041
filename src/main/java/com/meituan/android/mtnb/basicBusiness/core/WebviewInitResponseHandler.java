/*
 * Turns a WebView init result into cookies. The result data is mapped onto WebViewCookie, and five
 * cookies (cityid, uuid, network, token and latlng) are built and passed to CookieUtils.setCookie
 * in that order. Each builder returns null when its source field is empty or, for cityid, still
 * holds the -1 sentinel, and that null is handed to setCookie the same as a built cookie.
 * Lifetimes differ: 3640 days for uuid and cityid, one day for network and one hour for latlng,
 * while token gets no max age.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;

import java.net.HttpCookie;

public class WebviewInitResponseHandler extends JsAbstractResponseHandler {
    public WebviewInitResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public void onHanderResult(JsNativeCommandResult result) {
        if (result == null) {
            return;
        }
        // If the data cannot be mapped to a WebViewCookie, the handler returns before any cookie
        // is written.
        WebViewCookie webViewCookie = getDataInstance(result.getData(), WebViewCookie.class);
        if (webViewCookie == null) {
            return;
        }
        CookieUtils.setCookie(getCiCookie(webViewCookie));
        CookieUtils.setCookie(getUUIDCookie(webViewCookie));
        CookieUtils.setCookie(getNetworkCookie(webViewCookie));
        CookieUtils.setCookie(getTokenCookie(webViewCookie));
        CookieUtils.setCookie(getLocationCookie(webViewCookie));
    }

    private HttpCookie getTokenCookie(WebViewCookie webViewCookie) {
        if (webViewCookie == null) {
            return null;
        }
        if (TextUtils.isEmpty(webViewCookie.getToken())) {
            return null;
        }
        return new HttpCookie("token", webViewCookie.getToken());
    }

    private HttpCookie getUUIDCookie(WebViewCookie webViewCookie) {
        if (webViewCookie == null) {
            return null;
        }
        if (TextUtils.isEmpty(webViewCookie.getUuid())) {
            return null;
        }
        HttpCookie cookie = new HttpCookie("uuid", webViewCookie.getUuid());
        // 3640 * 24 * 3600 = 314,496,000 seconds, or 3640 days, and the product stays within int
        // range.
        cookie.setMaxAge(3640 * 24 * 3600);
        return cookie;
    }

    private HttpCookie getCiCookie(WebViewCookie webViewCookie) {
        if (webViewCookie == null) {
            return null;
        }
        // The constructor presets ci to -1, so -1 here means no city was supplied. Any other
        // value, e.g. 10, becomes the cookie text "10".
        if (webViewCookie.getCi() == WebViewCookie.InvalidCi) {
            return null;
        }
        HttpCookie cookie = new HttpCookie("cityid", webViewCookie.getCi() + "");
        cookie.setMaxAge(3640 * 24 * 3600);
        return cookie;
    }

    private HttpCookie getLocationCookie(WebViewCookie webViewCookie) {
        if (webViewCookie == null) {
            return null;
        }
        // Only lat is tested. The value joins lat, lon and time with commas, so "39.9", "116.4"
        // and "5" give "39.9,116.4,5", and a null lon or time appears as the text null.
        if (TextUtils.isEmpty(webViewCookie.getLat())) {
            return null;
        }
        HttpCookie cookie = new HttpCookie("latlng", webViewCookie.getLat() + "," + webViewCookie.getLon() + "," + webViewCookie.getTime());
        cookie.setMaxAge(60 * 60);
        return cookie;
    }

    private HttpCookie getNetworkCookie(WebViewCookie webViewCookie) {
        if (webViewCookie == null) {
            return null;
        }
        if (TextUtils.isEmpty(webViewCookie.getNetwork())) {
            return null;
        }
        HttpCookie cookie = new HttpCookie("network", webViewCookie.getNetwork());
        cookie.setMaxAge(24 * 60 * 60);
        return cookie;
    }

    /**
     * Data holder filled from the init result's data. ci is a long while the sentinel it is
     * compared with is an int -1, which widens to -1L in the comparison.
     */
    public static class WebViewCookie {
        public String uuid;
        public String token;
        public String lon;
        public String lat;
        public String time;
        public String network;
        public long ci;

        public WebViewCookie() {
            ci = InvalidCi;
        }

        /**
         * The field is both static and transient, so field-based serializers such as Gson skip it,
         * and it is never written to or read from the payload.
         */
        public transient static int InvalidCi = -1;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNetwork() {
            return network;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public long getCi() {
            return ci;
        }

        public void setCi(long ci) {
            this.ci = ci;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
