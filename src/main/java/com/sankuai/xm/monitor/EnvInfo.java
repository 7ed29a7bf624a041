/*
 * Stores the environment fields for reports. The setters write the fields directly, and only the
 * device id, upload interval and uid are read back here. Nothing is checked, so a field that was
 * never set reads as null, or as 0 for the numbers.
 */
package com.sankuai.xm.monitor;

/**
 * The app and device details that every monitoring report carries (ElephantMonitorService's
 * shared cache).
 */
public class EnvInfo {
    /**
     * A short, so app ids range from -32768 to 32767.
     */
    private short appId;
    private String versionName;
    private String appName;
    private String osVersion;
    private String manufacturer;
    private String sdkVersion;
    private String channel;
    private String deviceId;
    private String romName;
    private String romVersion;
    /**
     * Stored and returned exactly as given, with no conversion.
     */
    private long uploadInterval;
    private long uid;

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The device id can be read back, so a caller can reuse the stored id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    public long getUid() {
        return uid;
    }
}
