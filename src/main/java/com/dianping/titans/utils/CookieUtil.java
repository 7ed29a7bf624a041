/*
 * Copies each cookie into Android's CookieManager as a Set-Cookie style string under an http or
 * https URL built from its domain, then flushes the store once after the loop.
 */
package com.dianping.titans.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;

/**
 * Puts cookies that native requests received into the WebView's cookie store, so pages see them.
 */
public class CookieUtil {
    /** Cookies without a domain are left out, as the store files cookies under a site. */
    public static void setWebViewCookiesForShark(List<HttpCookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (HttpCookie cookie : cookies) {
            String domain = cookie.getDomain();
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            // A leading dot is dropped only for the URL's host; the domain attribute keeps it, so
            // subdomains still match.
            String host = domain.startsWith(".") ? domain.substring(1) : domain;
            StringBuilder value = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue())
                    .append("; domain=").append(domain)
                    .append("; path=").append(TextUtils.isEmpty(cookie.getPath()) ? "/" : cookie.getPath());
            // HttpCookie reports -1 when no max-age was given; such cookies are written without
            // one and last for the session.
            if (cookie.getMaxAge() >= 0) {
                value.append("; max-age=").append(cookie.getMaxAge());
            }
            if (cookie.getSecure()) {
                value.append("; secure");
            }
            cookieManager.setCookie((cookie.getSecure() ? "https://" : "http://") + host, value.toString());
        }
        cookieManager.flush();
    }
}
