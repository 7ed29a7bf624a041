/*
 * Opens an HttpSession for a caller-defined Request2 request object.
 */
package com.sankuai.xm.network.http;

public interface HttpClient2 {

    // 发起请求获取一个HttpSession
    HttpSession openSession(HttpClient2.Request2 request);

    // 自定义请求
    interface Request2 {}
}
