/*
 * Writes one HttpCookie into the WebView CookieManager once for each domain in a fixed list, and
 * reads back the cookie string the manager holds for a URL. Both methods first offer the call to
 * PatchProxy, and when it reports support, the dispatched result replaces the body. Errors thrown
 * by CookieManager are swallowed, so callers never see an exception, and getCookie returns null
 * instead.
 */
package com.meituan.android.mtnb.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Cookie Utils
 */
public class CookieUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将HttpCookie设置进CookieManager
     */
    public static void setCookie(HttpCookie cookie) {
        if (PatchProxy.isSupport(new Object[]{cookie}, null, changeQuickRedirect, true, "61cca81405ed5d4c540962607d2d47f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cookie}, null, changeQuickRedirect, true, "61cca81405ed5d4c540962607d2d47f1");
            return;
        }
        List<String> domains = Arrays.asList("site-a.example", "site-b.example", "site-c.example", "site-d.example", "site-e.example", "site-f.example", "site-g.example");

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookie == null || cookieManager == null) {
            return;
        }

        // Each pass builds a fresh header string, so attributes never carry over between domains.
        // The host passed to setCookie is the bare domain, while the Domain attribute gets a
        // leading dot.
        for (String domain : domains) {
            StringBuilder cookieBuilder = new StringBuilder();
            cookieBuilder.append(cookie.getName() + "=" + cookie.getValue());
            cookieBuilder.append("; Domain=." + domain);
            if (!TextUtils.isEmpty(cookie.getPath())) {
                cookieBuilder.append("; Path=" + cookie.getPath());
            }
            // Max-age is in seconds and only a positive value adds Expires; for example, 3600
            // gives now plus 3,600,000 ms. Zero or a negative value adds no Expires, which leaves
            // a session cookie.
            if (cookie.getMaxAge() > 0) {
                long expires = System.currentTimeMillis() + cookie.getMaxAge() * 1000L;
                cookieBuilder.append("; Expires=" + new Date(expires).toString());
            }
            if (cookie.getSecure()) {
                cookieBuilder.append("; Secure");
            }
            // Only the cookie named token is marked HttpOnly, which hides it from page scripts.
            if ("token".equals(cookie.getName())) {
                cookieBuilder.append("; HttpOnly");
            }
            // An exception for one domain is ignored so the remaining domains are still written.
            try {
                cookieManager.setCookie(domain, cookieBuilder.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 返回CookieManager中存取保存的Cookies
     */
    public static String getCookie(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "8c8c9af5a5b390648a51680bbd3941ab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "8c8c9af5a5b390648a51680bbd3941ab");
        }
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return null;
        }
        // Stays null when getCookie throws, so callers must handle null both here and when no
        // manager exists.
        String cookies = null;
        try {
            cookies = cookieManager.getCookie(url);
        } catch (Exception e) {
        }
        return cookies;
    }
}
