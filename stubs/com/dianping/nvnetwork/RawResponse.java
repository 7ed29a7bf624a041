/*
 * Stand-in for the NV network SDK's transport-level response: what one HTTP exchange gave back,
 * with the connection type (0 http, 8 https) and the source that made it.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;

public class RawResponse {
    public int connectionType;
    public int source;
    private final int statusCode;
    private final byte[] body;
    private final HashMap<String, String> headers;
    private final String url;
    private final boolean success;
    private final Throwable error;

    private RawResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.headers = builder.headers;
        this.url = builder.url;
        this.success = builder.success;
        this.error = builder.error;
    }

    public int statusCode() {
        return statusCode;
    }

    public byte[] body() {
        return body;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public Throwable error() {
        return error;
    }

    public String url() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Builds a RawResponse.
     */
    public static class Builder {
        private int statusCode;
        private byte[] body;
        private HashMap<String, String> headers;
        private String url;
        private boolean success;
        private Throwable error;

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder error(Throwable error) {
            this.error = error;
            return this;
        }

        public RawResponse build() {
            return new RawResponse(this);
        }
    }
}
