package com.sankuai.xm.network.http;

/**
 * A connection to one URL, made by an {@link HttpConnectionFactory}.
 */
public interface HttpConnection {
}
