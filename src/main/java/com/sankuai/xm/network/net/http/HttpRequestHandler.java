/*
 * Runs one HttpRequest and returns its Response, or throws on failure.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.Response;

public interface HttpRequestHandler {
    Response execute(HttpRequest httpRequest) throws Exception;
}
