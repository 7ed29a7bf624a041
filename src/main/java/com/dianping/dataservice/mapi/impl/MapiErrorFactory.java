package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.impl.ServicePair;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.model.SimpleMsg;

import com.dianping.apache.http.a;

import java.util.List;

/**
 * A MAPI response: status code, headers, the body as it came and as decoded, and the error of a
 * failed request. createError turns a status code and a cause into the SimpleMsg that callbacks
 * receive.
 */
public class MapiErrorFactory extends ServicePair implements MapiResponse {
    private final int statusCode;
    private final List<a> headers;
    private final byte[] rawBody;
    private final boolean cacheHit;
    private final long contentLength;

    public MapiErrorFactory(int statusCode, Object result, List<a> headers, byte[] rawBody, Object error) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
        this.rawBody = rawBody;
        this.cacheHit = false;
        this.contentLength = rawBody == null ? 0 : rawBody.length;
    }

    /**
     * A response that a cache answered with: whether it was a hit and the body's length as stored.
     */
    public MapiErrorFactory(int statusCode, Object result, List<a> headers, byte[] rawBody, Object error,
            boolean cacheHit, long contentLength) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
        this.rawBody = rawBody;
        this.cacheHit = cacheHit;
        this.contentLength = contentLength;
    }

    public static SimpleMsg createError(int statusCode, Object cause) {
        String content;
        if (cause instanceof Throwable) {
            content = ((Throwable) cause).getMessage();
        } else {
            content = cause == null ? null : String.valueOf(cause);
        }
        return new SimpleMsg("error", content, statusCode, 0);
    }

    @Override
    public int getCount() {
        return statusCode;
    }

    @Override
    public List<a> getHeaders() {
        return headers;
    }

    @Override
    public byte[] getRawBody() {
        return rawBody;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public boolean isCacheHit() {
        return cacheHit;
    }

    /**
     * The error as a SimpleMsg: one the server sent is kept, any other cause is wrapped.
     */
    @Override
    public SimpleMsg getError() {
        Object error = getResult();
        if (error instanceof SimpleMsg) {
            return (SimpleMsg) error;
        }
        return createError(statusCode, error);
    }
}
