/*
 * Builds a User-Agent string from device and build fields and offers small helpers that return an
 * OkHttpClient. Header values are URL-encoded only when they hold characters outside printable
 * ASCII. Of the client helpers, only setProtocols changes the client; the other three return it as
 * is.
 */
package com.meituan.tripBizApp.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpClientUtils {

    public static final String buildUserAgent() {
        // Ten fields are joined by dashes, except height and width, which are joined by "x"
        // (height 1920 and width 1080 give "1920x1080"). A null field is printed by String.format
        // as "null".
        String deviceInfo = String.format("%s-%s-%s-%sx%s-%s-%s-%s-%s-%s",
                encodeHeaderValue(Build.BRAND),
                encodeHeaderValue(Build.VERSION.RELEASE),
                encodeHeaderValue(Build.MODEL),
                String.valueOf(BaseConfig.height),
                String.valueOf(BaseConfig.width),
                String.valueOf(BaseConfig.densityDpi),
                encodeHeaderValue(BaseConfig.versionName),
                String.valueOf(BaseConfig.versionCode),
                encodeHeaderValue(BaseConfig.deviceId),
                encodeHeaderValue(BaseConfig.channel)
        );
        return String.format("ExampleApp /%s", deviceInfo);
    }

    public static boolean containsNonAscii(String value) {
        int length = value.length();
        for (int i = 0; i < length; i += 1) {
            char c = value.charAt(i);
            // Only 32 through 126 count as plain, so a tab (9), DEL (127) or any accented or CJK
            // character sends the whole value to be encoded.
            if (c <= 31 || c >= 127) {
                return true;
            }
        }
        return false;
    }

    public static String encodeHeaderValue(String value) {
        // Null or empty input is returned unchanged, and so is a value that is entirely printable
        // ASCII.
        if (!TextUtils.isEmpty(value) && containsNonAscii(value)) {
            try {
                // The whole value is encoded, so any spaces in it become '+' as well. If encoding
                // throws, the field becomes an empty string instead of failing the header build.
                return URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return value;
        }
    }

    /**
     * Mutates and returns the same client, limiting it to HTTP/1.1 and SPDY/3 in that order.
     */
    public static OkHttpClient setProtocols(OkHttpClient client) {
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.SPDY_3);
        client.setProtocols(protocols);
        return client;
    }

    // Returns the client unchanged.
    public static OkHttpClient noOpClient(OkHttpClient client) {
        return client;
    }

    // Returns the client unchanged.
    public static OkHttpClient noOpClientWithContext(OkHttpClient client, Context context) {
        return client;
    }

    // Returns the client unchanged.
    public static OkHttpClient noOpClientAlt(OkHttpClient client) {
        return client;
    }

}
