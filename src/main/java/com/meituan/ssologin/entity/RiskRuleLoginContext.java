/*
 * Bundles seven values, deviceId, deviceName, wifiname, wifimac, networkType, version and
 * deviceType, into one object set only by the constructor, with no getters or setters. Most
 * request classes in this package carry it as their context field.
 */
package com.meituan.ssologin.entity;

public class RiskRuleLoginContext {

    private String deviceId;
    private String deviceName;
    private String wifiname;
    private String wifimac;
    private int networkType;
    private String version;
    private String deviceType;

    public RiskRuleLoginContext(String deviceId, String deviceName, String wifiname, String wifimac, int networkType, String version, String deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.wifiname = wifiname;
        this.wifimac = wifimac;
        this.networkType = networkType;
        this.version = version;
        this.deviceType = deviceType;
    }
}
