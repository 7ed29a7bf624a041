/*
 * Reads the current Wi-Fi connection from the system WifiManager and returns its SSID, BSSID and
 * RSSI in one synchronous reply. When no connection info is available, it returns an error code
 * instead.
 */
package com.sankuai.titans.jsbridges.base.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sankuai.titans.protocol.jsbridge.DeprecatedJsBridge;
import com.sankuai.titans.protocol.jsbridge.JsHandlerResultInfo;
import com.sankuai.titans.protocol.jsbridge.RespResult;

/**
 * 获取Wifi信息 {"ssid":"", "mac":"", "strength":""}
 *
 */
public class GetWifiInfoJsHandler extends DeprecatedJsBridge {
    @Override
    public RespResult doExecSync(Object o) {
        WifiManager wifiManager = (WifiManager) jsHost().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null connection info is reported as the "function not supported" error instead of a
        // reply with empty fields.
        if (wifiInfo == null) {
            return new RespResult.Builder()
                    .setResultInfo(JsHandlerResultInfo.Error_7_FuncNotSupport.code(), "no wifi connected")
                    .create();
        }
        return new RespResult.Builder()
                .append("ssid", wifiInfo.getSSID())
                .append("mac", wifiInfo.getBSSID())
                .append("strength", wifiInfo.getRssi())
                .create();
    }

    @Override
    public boolean isSync(Object o) {
        return true;
    }
}
