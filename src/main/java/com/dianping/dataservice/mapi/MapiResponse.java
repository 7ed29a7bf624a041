/*
 * Adds content length, error message, raw body bytes and a cache-hit flag to ResponseHeaders.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.ResponseHeaders;
import com.dianping.model.SimpleMsg;

public interface MapiResponse extends ResponseHeaders {
    long getContentLength();

    SimpleMsg getError();

    byte[] getRawBody();

    boolean isCacheHit();
}
