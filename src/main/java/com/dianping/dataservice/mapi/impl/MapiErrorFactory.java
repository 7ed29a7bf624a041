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

    public MapiErrorFactory(int statusCode, Object result, List<a> headers, byte[] rawBody, Object error) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
        this.rawBody = rawBody;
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
        return rawBody == null ? 0 : rawBody.length;
    }

    /**
     * Responses are made from the network only; none comes from a cache.
     */
    @Override
    public boolean isCacheHit() {
        return false;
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
