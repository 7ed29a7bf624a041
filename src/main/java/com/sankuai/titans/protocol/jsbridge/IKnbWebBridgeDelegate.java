package com.sankuai.titans.protocol.jsbridge;

import com.sankuai.titans.protocol.webcompat.jshost.AbsJsHost;

/**
 * 提供给WebView的Bridge代理接口。
 */
public interface IKnbWebBridgeDelegate {

    // 创建对应的Bridge处理类
    AbsJsHandler createJsHandler(AbsJsHost host, String module, String method, String version, String callbackId);

    // 根据namespace获取Bridge Api可用版本号
    String getApiVersion(String namespace);
}
