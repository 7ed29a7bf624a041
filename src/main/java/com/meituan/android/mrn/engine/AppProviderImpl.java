/*
 * Answers every IAppProvider question from one shared instance. Identity and build values come
 * from BaseConfig's static fields and the app name from the application context's label. The rest
 * are fixed constants.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.IAppProvider;

import java.util.List;

/**
 * MRN's built-in app provider, used when the app sets none on MRNStrategyManager: version,
 * channel, device id and UUID come from the app's BaseConfig, the name from the application's
 * label. Values the app does not supply are null, 0 or false, as in AbstractAppProvider.
 */
public class AppProviderImpl implements IAppProvider {
    private static final AppProviderImpl INSTANCE = new AppProviderImpl();

    /**
     * The one instance, built when the class loads. The class keeps no state of its own.
     */
    public static AppProviderImpl instance() {
        return INSTANCE;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getUUID() {
        // BaseConfig is read on each call, so a value it receives after MRN starts still shows
        // here.
        return BaseConfig.uuid;
    }

    @Override
    public String getDeviceId() {
        return BaseConfig.deviceId;
    }

    @Override
    public String getNetworkStatus() {
        return null;
    }

    @Override
    public String getVersionName() {
        return BaseConfig.versionName;
    }

    @Override
    public int getVersionCode() {
        return BaseConfig.versionCode;
    }

    @Override
    public String getBuildNumber() {
        return null;
    }

    @Override
    public String getMRNVersion() {
        // A fixed string compiled into the class, not taken from BaseConfig.
        return "3.1109.214";
    }

    @Override
    public String getAppName() {
        Context context = AppContextGetter.getContext();
        // loadLabel gives a CharSequence, which String.valueOf turns into a String. The result is
        // null until AppContextGetter holds a context.
        return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Override
    public String getChannel() {
        return BaseConfig.channel;
    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public boolean useTag() {
        return false;
    }

    @Override
    public List<String> getFmpPageBlackList() {
        return null;
    }

    @Override
    public int updateTimeInterval() {
        return 0;
    }

    @Override
    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleFile) {
        return false;
    }

    @Override
    public int createInstanceInterval() {
        return 0;
    }

    @Override
    public boolean isInternalApp() {
        return false;
    }

    @Override
    public boolean enableAddCustomTag() {
        return false;
    }

    @Override
    public boolean enableFmpMonitor(String mPageTag) {
        return false;
    }

    @Override
    public String getKnbWebUrl() {
        return null;
    }

    @Override
    public String getPerfAppName() {
        return null;
    }

    @Override
    public String getPerfAppToken() {
        return null;
    }

    @Override
    public String getPerfDebugAppName() {
        return null;
    }

    @Override
    public String getPerfDebugAppToken() {
        return null;
    }
}
