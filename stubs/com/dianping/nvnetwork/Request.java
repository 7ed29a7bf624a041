/*
 * Stand-in for the NV network SDK's request: an immutable HTTP request (url, method, headers,
 * body stream, timeout) with a builder.
 */
package com.dianping.nvnetwork;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final int timeout;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.input = builder.input;
        this.timeout = builder.timeout;
    }

    public static Request createGet(String url) {
        return new Builder().url(url).method("GET").build();
    }

    /**
     * A POST whose body is the form-encoded parameters.
     */
    public static Request createPost(String url, Map<String, String> params) {
        Uri.Builder form = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String body = form.build().getEncodedQuery();
        return new Builder().url(url).method("POST")
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .input(new ByteArrayInputStream((body == null ? "" : body).getBytes(StandardCharsets.UTF_8)))
                .build();
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    /**
     * In milliseconds; 0 keeps the service's default.
     */
    public int timeout() {
        return timeout;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    /**
     * Builds a Request; the method defaults to GET.
     */
    public static class Builder {
        private String url;
        private String method = "GET";
        private HashMap<String, String> headers = new HashMap<>();
        private InputStream input;
        private int timeout;

        public Builder() {
        }

        public Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new HashMap<>(request.headers);
            this.input = request.input;
            this.timeout = request.timeout;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            return this;
        }

        public Builder addHeaders(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /** This stand-in keeps no response cache, so every cache type sends the request. */
        public Builder defaultCacheType(com.dianping.nvnetwork.cache.CacheType cacheType) {
            return this;
        }

        /** This stand-in reports no network statistics, so the flag changes nothing. */
        public Builder disableStatistics(boolean disabled) {
            return this;
        }

        /** This stand-in has no second channel to fail over to, so the flag changes nothing. */
        public Builder isFailOver(boolean failOver) {
            return this;
        }

        /** The monitoring command a request is reported under; this stand-in reports nothing. */
        public Builder catCommand(String command) {
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
