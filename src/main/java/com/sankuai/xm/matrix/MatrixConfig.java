/*
 * Holds shared settings as public static, reassignable fields: a one-day span (86,400,000 ms), a
 * ten-second interval, and the key names and prefixes used for lookups.
 */
package com.sankuai.xm.matrix;

public class MatrixConfig {
    public static long dayMillis = 1000 * 60 * 60 * 24;
    public static long intervalMs = 10 * 1000;

    public static String netRttSwitchKey         = "net_rtt_switch";
    public static String netCheckAvailableSwitchKey = "net_check_net_available_switch";
    public static String urlWhiteListKey         = "url_white_list";

    public static String sharkSwitchPrefix = "shark_switch_";
    /**
     * MatrixRegistry.getAppId builds this same prefix from its own literal rather than reading
     * this field.
     */
    public static String appIdPrefix = "appid_";
    public static String httpEngineKey = "http_engine";
}
