/*
 * Declares the host-app details the Titans layer reads through one interface: identity strings,
 * debug flag, CDN domains, scheme allow-list, file access and feature flags, with every value
 * supplied by implementations.
 */
package com.sankuai.titans.protocol.adaptor;

import java.util.Map;
import java.util.Set;

public interface IAppTitansInfo {
    /**
     * 返回KNB appName
     */
    String appName();

    /**
     * 返回KNB appId
     */
    String titansAppId();

    /**
     * 返回KNB appUA
     */
    String appUa();

    /**
     * 返回KNB是否开启Debug
     */
    boolean isDebugMode();

    /**
     * 返回KNB配置的CDN域名
     */
    Set<String> CDNDomain();

    /**
     * 返回KNB配置的scheme 白名单
     */
    Set<String> getSchemeWhiteSet();

    /**
     * 返回fileAccess实现
     *
     * @return fileAccess
     */
    IFileAccess getFileAccess();

    /**
     * Extra app details beyond the named accessors, as string keys mapped to string values.
     */
    Map<String, String> appInfoExtras();

    String UUID();

    String userId();

    String cityId();

    String deviceId();

    String proxyUrl();

    boolean usingSlowDraw();

    boolean bitmapMonitorEnable();
}
