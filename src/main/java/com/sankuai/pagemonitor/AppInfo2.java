/*
 * Holds one app's monitoring settings (id, enabled flag, page type, name, version, debug flag,
 * city), which only the constructors set and only getters read; PageMonitor keeps one as static
 * state and passes its id to ReportService.
 */
package com.sankuai.pagemonitor;

public class AppInfo2 {

    private int appId;
    private boolean enabled;
    private String pageType;
    private String appName;
    private String appVersion;
    private boolean debug;
    private String cityName;

    public AppInfo2(int appId, boolean enabled, String pageType, String appName) {
        // The short form leaves the version empty, debug off and the city null.
        this(appId, enabled, pageType, appName, "", false, null);
    }

    public AppInfo2(int appId, boolean enabled, String pageType, String appName, String appVersion, boolean debug,
                    String cityName) {
        this.appVersion = appVersion;
        this.debug = debug;
        this.cityName = cityName;
        this.appId = appId;
        this.enabled = enabled;
        this.pageType = pageType;
        this.appName = appName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPageType() {
        return pageType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getCityName() {
        return cityName;
    }
}
