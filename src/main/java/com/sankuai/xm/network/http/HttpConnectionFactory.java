package com.sankuai.xm.network.http;

/**
 * 创建Http链接
 */
public interface HttpConnectionFactory {
    /**
     * 创建链接
     * @param url 目标url
     * @return 链接
     */
    HttpConnection createConnection(String url);
}
