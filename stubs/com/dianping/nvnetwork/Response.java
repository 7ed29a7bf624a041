/*
 * Stand-in for the NV network SDK's response: status code, headers, body bytes and, on failure,
 * the error.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;

public class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;

    private Response(Builder builder) {
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.result = builder.result;
        this.error = builder.error;
    }

    /**
     * The HTTP status, or a negative code when no response came back.
     */
    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    /**
     * True for a 2xx status with no error.
     */
    public boolean isSuccess() {
        return error == null && statusCode / 100 == 2;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Builds a Response.
     */
    public static class Builder {
        private int statusCode;
        private HashMap<String, String> headers;
        private byte[] result;
        private Object error;

        public Builder() {
        }

        public Builder(Response response) {
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.result = response.result;
            this.error = response.error;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
