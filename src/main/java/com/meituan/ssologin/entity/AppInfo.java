/*
 * Holds client-identity values in a shared instance created when the class loads: a client id
 * preset at construction, a device id that starts empty, and a fallback device id generated once
 * per instance by DeviceUiUtils.getRandomUuid().
 */
package com.meituan.ssologin.entity;

import android.text.TextUtils;

import com.meituan.ssologin.utils.DeviceUiUtils;

public class AppInfo {

    private String deviceId;
    private String defaultDeviceId;
    private String dxClientId;
    public static AppInfo INSTANCE = new AppInfo();

    public AppInfo() {

        dxClientId = "xm-xai";
        // Stays empty until setDeviceId receives a non-empty value, so getDeviceId can return an
        // empty string.
        deviceId = "";
        defaultDeviceId = DeviceUiUtils.getRandomUuid();
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getDxClientId() {
        return dxClientId;
    }

    public void setDxClientId(String dxClientId) {
        this.dxClientId = dxClientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Empty ids never replace the current one
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }

    public String getDefaultDeviceId() {
        return defaultDeviceId;
    }

    public String getVersion() {
        return "Android 2.3.15";
    }
}
