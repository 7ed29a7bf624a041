package com.dianping.dataservice.mapi;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.AbstractDataRequest;

import com.dianping.apache.http.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A MAPI request keyed by its url: method, body, cache option, the decoder for its result and
 * extra headers.
 */
public class BasicMapiRequest<T> extends AbstractDataRequest implements MapiRequest<T> {
    private final String url;
    private final String method;
    private final InputStream body;
    private final MapiRequestOptions options;
    private final DecodingFactory<T> decoder;
    private List<a> headers;

    public BasicMapiRequest(String url, String method, InputStream body, MapiRequestOptions options,
            DecodingFactory<T> decoder, List<a> headers) {
        super(url);
        this.url = url;
        this.method = method;
        this.body = body;
        this.options = options;
        this.decoder = decoder;
        this.headers = headers;
    }

    public static <T> MapiRequest<T> create(String url, MapiRequestOptions options, DecodingFactory<T> decoder) {
        return new BasicMapiRequest<T>(url, "GET", null, options, decoder, null);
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
        return body;
    }

    @Override
    public InputStream getContentStream() {
        return body;
    }

    @Override
    public List<a> headers() {
        return headers;
    }

    @Override
    public void setHeaders(List<a> more) {
        List<a> all = headers == null ? new ArrayList<a>() : new ArrayList<a>(headers);
        all.addAll(more);
        headers = all;
    }

    /**
     * 0: the service's default timeout.
     */
    @Override
    public long timeout() {
        return 0;
    }

    @Override
    public DecodingFactory<T> getDecoder() {
        return decoder;
    }

    @Override
    public MapiRequestOptions getOptions() {
        return options;
    }

    @Override
    public boolean isGzipped() {
        return body instanceof GzipStringBody;
    }
}
