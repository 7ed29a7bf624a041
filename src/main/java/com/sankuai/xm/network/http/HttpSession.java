package com.sankuai.xm.network.http;

/**
 * One request in flight, opened by an {@link HttpClient2}.
 */
public interface HttpSession {
}
