package com.dianping.dataservice.http;

import com.dianping.dataservice.DataRequest;

import com.dianping.apache.http.a;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP request: url, method, body stream, headers and a timeout in milliseconds (0 or less
 * keeps the connection's default).
 */
public interface HttpRequest2 extends DataRequest {
    String url();

    String method();

    InputStream input();

    List<a> headers();

    long timeout();
}
