package com.dianping.dataservice.http;

import com.dianping.apache.http.a;

import java.io.InputStream;
import java.util.List;

/**
 * A plain HTTP request of the data service: its parts as given, and whether the network layer
 * should leave it out of its statistics.
 */
public class BasicHttpRequest implements HttpRequest2 {
    private final String url;
    private final String method;
    private final InputStream input;
    private final List<a> headers;
    private final long timeout;
    private final boolean disableStatistics;

    public BasicHttpRequest(String url, String method, InputStream input, List<a> headers, long timeout,
            boolean disableStatistics) {
        this.url = url;
        this.method = method;
        this.input = input;
        this.headers = headers;
        this.timeout = timeout;
        this.disableStatistics = disableStatistics;
    }

    /** The cache key: the url. */
    @Override
    public String getKey() {
        return url;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public List<a> headers() {
        return headers;
    }

    @Override
    public long timeout() {
        return timeout;
    }

    public boolean disableStatistics() {
        return disableStatistics;
    }
}
