package com.dianping.dataservice.mapi;

import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.http.HttpRequest2;

import java.io.InputStream;
import java.util.List;

public interface MapiRequest<T> extends HttpRequest2 {
    InputStream getContentStream();

    /**
     * May be null; MapiResponseListener then reports a failure instead of decoding.
     */
    DecodingFactory<T> getDecoder();

    MapiRequestOptions getOptions();

    boolean isGzipped();

    /**
     * Adds these headers to the ones the request already carries.
     */
    void setHeaders(List<com.dianping.apache.http.a> headers);
}
