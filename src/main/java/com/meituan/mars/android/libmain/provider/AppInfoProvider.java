/*
 * Reads its two settings from ConfigStore's preferences through LocationDataStore's context, and
 * builds a JSON object from SdkInfo's app id, app name and SDK version.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;

import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.updater.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app's facts that the SDK logs now and then, when the config asks for them
 * ("enable_report_app_info", every "report_app_info_time" seconds).
 */
public class AppInfoProvider {
    public static boolean isAppInfoReportEnabled() {
        Context context = LocationDataStore.getContext();
        return context != null && ConfigStore.getPreferences(context).getBoolean("enable_report_app_info", false);
    }

    /**
     * 1800 seconds is used both without a context and when the key is unset; the value is read
     * with getInt, matching how ConfigStore.saveConfig stores whole numbers whose key is not in
     * LONG_KEYS.
     */
    public static long getReportAppInfoTime() {
        Context context = LocationDataStore.getContext();
        return context == null ? 1800 : ConfigStore.getPreferences(context).getInt("report_app_info_time", 1800);
    }

    public static JSONObject getAppInfo() throws JSONException {
        SdkInfo sdkInfo = new SdkInfo(LocationDataStore.getContext());
        return new JSONObject().put("appId", sdkInfo.getAppId()).put("appVersion", sdkInfo.getAppName())
                .put("sdkVersion", sdkInfo.getSdkVersion());
    }
}
