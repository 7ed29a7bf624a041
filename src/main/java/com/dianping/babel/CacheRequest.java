/*
 * Holds the fixed values of one request for the cache layer and derives the key that its stored
 * response lives under. BaseCache reads getKey both to look up and to store a row, and reads
 * getPolicy to decide whether a response is stored at all.
 */
package com.dianping.babel;

import com.dianping.babel.cache.CachePolicy;

import java.io.InputStream;
import java.util.Map;

/**
 * A MAPI request as the Babel cache sees it: what identifies the response and how long a stored
 * one may be used.
 */
public class CacheRequest {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final long timeout;
    private final InputStream input;
    private final CachePolicy policy;

    public CacheRequest(String url, String method, Map<String, String> headers, long timeout,
            InputStream input, CachePolicy policy) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.timeout = timeout;
        this.input = input;
        this.policy = policy;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimeout() {
        return timeout;
    }

    public InputStream getInput() {
        return input;
    }

    public CachePolicy getPolicy() {
        return policy;
    }

    public CachePolicy getCachePolicy() {
        return policy;
    }

    /**
     * The row a response is stored under: the method and the full URL (a GET when none is given).
     */
    public String getKey() {
        // A null method counts as GET, so a request built without one shares its row with an
        // explicit GET; e.g. url "/shop?id=1" gives "GET /shop?id=1". The query string is part of
        // the key, so the same path with other parameters gets a separate row.
        return (method == null ? "GET" : method) + " " + url;
    }
}
