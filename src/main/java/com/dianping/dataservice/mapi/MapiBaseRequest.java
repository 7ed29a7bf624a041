package com.dianping.dataservice.mapi;

import com.dianping.apache.http.a;

import java.io.InputStream;
import java.util.List;

/**
 * A MAPI request that its subclass fills in: url, method, body, cache options, whether the body
 * goes gzipped, and extra headers.
 */
public class MapiBaseRequest extends BasicMapiRequest<Object> {

    private final boolean gzipped;

    public MapiBaseRequest(String url, String method, InputStream body, MapiRequestOptions options,
            boolean gzipped, List<a> headers) {
        super(url, method, body, options, null, headers);
        this.gzipped = gzipped;
    }

    @Override
    public boolean isGzipped() {
        return gzipped;
    }
}
