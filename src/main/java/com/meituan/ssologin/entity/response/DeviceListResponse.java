/*
 * The trusted devices as returned. getDevices hands back the list itself, which is null if the
 * answer had none.
 */
package com.meituan.ssologin.entity.response;

import java.util.List;

/**
 * The devices that the account trusts.
 */
public class DeviceListResponse {

    private List<DeviceInfo> devices;

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * One trusted device and its last login.
     */
    public static class DeviceInfo {

        private String deviceId;
        private String deviceName;
        private String deviceType;
        /**
         * A long that stays 0 when the answer omits it. Other fields of DeviceInfo are then null.
         */
        private long loginTime;
        /**
         * Returned as given. No formatting is applied here.
         */
        private String loginPlace;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public String getLoginPlace() {
            return loginPlace;
        }
    }
}
