package com.dianping.dataservice.http;

import java.net.Proxy;

/**
 * A request that goes through the given proxy; a null proxy connects directly.
 */
public interface ProxyHttpRequest extends HttpRequest2 {
    Proxy getProxy();
}
