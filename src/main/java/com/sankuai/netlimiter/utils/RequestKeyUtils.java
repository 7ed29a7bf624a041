/*
 * Builds the limiter's key for a request from its URL with the query string removed.
 */
package com.sankuai.netlimiter.utils;

import com.sankuai.meituan.retrofit2.Request;

/**
 * The key under which the limiter counts a request: its URL without the query, so that calls of
 * one interface share their 429 record.
 */
public final class RequestKeyUtils {

    private RequestKeyUtils() {
    }

    public static String buildKey(Request request) {
        String url = request.url();
        // All requests without a URL share the one empty key.
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        // "/api/list?page=2" gives "/api/list"; a URL with no '?' is used whole.
        return query < 0 ? url : url.substring(0, query);
    }
}
