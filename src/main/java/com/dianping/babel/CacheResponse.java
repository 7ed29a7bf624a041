/*
 * Carries one response between the network and the cache. The public constructor fills it in one
 * go, while the Builder fills a blank instance field by field for answers read back from the
 * cache. The store path reads the status, raw body and headers. The lookup path builds a response
 * whose valid flag tells the caller whether the stored body may still be used.
 */
package com.dianping.babel;

import java.util.HashMap;
import java.util.Map;

/**
 * A response that the Babel cache stores or serves: the body, the headers and status it came
 * with, and whether a stored one may still be used.
 */
public class CacheResponse {

    private int statusCode;
    private byte[] rawBody;
    private Map<String, String> headers;
    private byte[] resultData;
    private Object result;
    private boolean cacheHit;
    private long contentLength;
    private long timestamp;
    private boolean valid;
    private Object error;

    /**
     * Leaves timestamp at 0, valid false and error null; only the Builder sets those three fields.
     */
    public CacheResponse(int statusCode, byte[] rawBody, Map<String, String> headers, byte[] resultData,
            Object result, boolean cacheHit, long contentLength) {
        this.statusCode = statusCode;
        this.rawBody = rawBody;
        this.headers = headers;
        this.resultData = resultData;
        this.result = result;
        this.cacheHit = cacheHit;
        this.contentLength = contentLength;
    }

    private CacheResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The archive bytes that the result is parsed from. */
    public byte[] getResultData() {
        return resultData;
    }

    public Object getResult() {
        return result;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isValid() {
        return valid;
    }

    public Object getError() {
        return error;
    }

    /**
     * Builds the response that a cache lookup answers with.
     */
    public static class Builder {
        /**
         * Each Builder wraps one blank instance, and build hands back that same instance, so
         * setters called after build still change the response already returned.
         */
        private final CacheResponse response = new CacheResponse();

        public Builder setCode(int code) {
            response.statusCode = code;
            return this;
        }

        /** The stored body: it is both the raw body and the data the result is parsed from. */
        public Builder setData(byte[] data) {
            response.rawBody = data;
            response.resultData = data;
            // A null body gives length 0; otherwise the length is the byte count, e.g. a 512-byte
            // body gives 512.
            response.contentLength = data == null ? 0 : data.length;
            return this;
        }

        /** Takes the status and headers that were stored with the body, when there are any. */
        public Builder copyData(CacheResponse stored) {
            // A null stored payload leaves the status and headers as they were set before, so
            // ServiceCache's setCode(0) then stands.
            if (stored != null) {
                response.statusCode = stored.statusCode;
                response.headers = stored.headers;
            }
            return this;
        }

        public Builder setCached(boolean cached) {
            response.cacheHit = cached;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            response.timestamp = timestamp;
            return this;
        }

        public Builder setValid(boolean valid) {
            response.valid = valid;
            return this;
        }

        public Builder setMessage(String message) {
            response.error = message;
            return this;
        }

        public CacheResponse build() {
            // Headers are never null after build, even when copyData did not run or had no headers
            // to copy, so callers can read them without a check.
            if (response.headers == null) {
                response.headers = new HashMap<String, String>();
            }
            return response;
        }
    }
}
