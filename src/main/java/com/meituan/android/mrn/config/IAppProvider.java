/*
 * Contract through which the host app supplies MRN with its identity (app id, UUID, device,
 * version, channel) and performance reporting credentials. It also supplies behavior switches such
 * as tagging, FMP monitoring, and the update and instance-creation intervals.
 */
package com.meituan.android.mrn.config;

import java.util.List;

public interface IAppProvider {
    int getAppId();

    String getUUID();

    String getDeviceId();

    String getNetworkStatus();

    String getVersionName();

    int getVersionCode();

    String getBuildNumber();

    String getMRNVersion();

    String getAppName();

    String getChannel();

    String getPrefix();

    boolean useTag();

    List<String> getFmpPageBlackList();

    int updateTimeInterval();


    /**
     * AbstractAppProvider answers false here by default.
     */
    @Deprecated
    boolean needToCreateCodeCacheWhenBundleInstall(String bundleFile);

    int createInstanceInterval();

    /**
     * 是否为内部app
     */
    boolean isInternalApp();

    boolean enableAddCustomTag();

    boolean enableFmpMonitor(String mPageTag);

    String getKnbWebUrl();

    String getPerfAppName();

    String getPerfAppToken();

    String getPerfDebugAppName();

    String getPerfDebugAppToken();
}
