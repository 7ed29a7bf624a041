/*
 * Holds no state apart from one shared Gson instance, which Gson allows across threads. The JSON
 * readers turn parse errors into null, so callers must treat null as bad or missing data.
 * getDefaultMime and getDefaultHeaders give cached resources a content type when none was stored.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.common.utils.h;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON, MIME type and stream helpers of the offline package service.
 */
public class Util {
    private static final Gson gson = new Gson();

    /** The MD5 of the text in lower-case hex, a name safe for files and storage channels. */
    public static String getUrlMD5Safe(String text) {
        // A null text is hashed as "", so null and "" share a name. The bytes are taken as UTF-8
        // whatever the platform charset is.
        return h.a((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static String toJsonString(Object value) {
        return gson.toJson(value);
    }

    /** The value the JSON text holds, or null when it does not parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value the JSON text holds, or null when it does not parse. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The MIME type that the URL's file name tells; for a name that tells none, text/html when the
     * URL is the page itself, else application/octet-stream.
     */
    public static String getDefaultMime(String url, boolean isPage) {
        // Endings are matched on the path with query and fragment cleared, so "app.js?v=3" gives
        // application/javascript. Matching is case-sensitive, so "APP.JS" falls through to the
        // guess.
        String path = UriUtil.clearQueryAndFragment(url);
        String mime = null;
        if (path.endsWith(".js")) {
            mime = "application/javascript";
        } else if (path.endsWith(".css")) {
            mime = "text/css";
        } else if (path.endsWith(".json")) {
            mime = "application/json";
        } else if (path.endsWith(".svg")) {
            mime = "image/svg+xml";
        } else if (path.endsWith(".woff")) {
            mime = "font/woff";
        } else if (path.endsWith(".woff2")) {
            mime = "font/woff2";
        } else {
            // The guess may return null, which is handled below.
            mime = URLConnection.guessContentTypeFromName(path);
        }
        if (TextUtils.isEmpty(mime)) {
            mime = isPage ? "text/html" : "application/octet-stream";
        }
        return mime;
    }

    /** The headers of a cached resource that came with none: its content type. */
    public static Map<String, String> getDefaultHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        // The key is lower case, and each call returns a new map that the caller may change.
        headers.put("content-type", getDefaultMime(url, false));
        return headers;
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing is left to release.
            }
        }
    }
}
