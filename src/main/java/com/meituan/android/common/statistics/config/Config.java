/*
 * Keeps the reporting settings and a remotely controlled on/off switch. The retry count on failure
 * defaults to 3 and the maximum report count to 50, both in memory only. The switch and the time
 * it was last saved live in the "configStore" SharedPreferences. obtain sends the app name, the
 * platform and a fixed SDK version to NetworkController.obtainConfig, then stores the switch from
 * the reply. isNeedRefreshSwitch uses the saved time to decide whether an hour has passed.
 */
package com.meituan.android.common.statistics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class Config {
    private Context mContext;
    private static final String CONFIG_CONSTANT_ANDROID = "android";
    private static final String CONFIG_NAME_PLATFORM = "platform";
    private static final String CONFIG_NAME_APP_VERSION = "version";
    private static final String CONFIG_NAME_APPNM = "appname";
    private static final String PREF_NAME_SWITCH = "switch";
    private static final String PREF_NAME_TIME = "time";

    private int mTryCountIfFail;
    private int mReportMaxCount;

    public Config(Context context) {
        mContext = context;
        mIsRunning = new AtomicBoolean(false);
        mTryCountIfFail = 3;
        mReportMaxCount = 50;
    }

    /**
     * Reads the stored value on each call, so a value written by saveSwitch shows up on the next
     * call; with nothing stored it returns true.
     */
    public boolean isSwitchOn() {
        return mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE).getBoolean(PREF_NAME_SWITCH, true);
    }

    public void setTryCount(int count) {
        mTryCountIfFail = count;
    }

    public int getTryCount() {
        return mTryCountIfFail;
    }

    public void setReportCount(int count) {
        mReportMaxCount = count;
    }

    public int getReportCount() {
        return mReportMaxCount;
    }

    /**
     * The reply is matched by substring. With version name "5.0", a reply containing "5.0" or
     * "15.0" saves the switch as false, and any other non-empty reply saves it as true.
     */
    private void obtain() {
        String res = null;
        Map<String, String> params = new HashMap<>();
        params.put(CONFIG_NAME_APPNM, AppUtil.getApplicationName(mContext));
        params.put(CONFIG_NAME_PLATFORM, CONFIG_CONSTANT_ANDROID);
        params.put(CONFIG_NAME_APP_VERSION, "4.17.5");
        try {
            res = NetworkController.obtainConfig(params);
        } catch (Exception e) {
            LogUtil.e("statistics", "Reporter - obtain: " + e.getMessage(), e);
        }
        // If the request threw, res stays null, so the stored switch and time are left unchanged.
        try {
            if (!TextUtils.isEmpty(res)) {
                if (res.contains(AppUtil.getVersionName(mContext)))
                    saveSwitch(false);
                else
                    saveSwitch(true);
            }
        } catch (Exception e) {
            LogUtil.e("statistics", "Config - obtain: " + e.getMessage(), e);
        }
    }

    private AtomicBoolean mIsRunning;

    public void start() {
    }

    /**
     * The time is written with the flag so isNeedRefreshSwitch measures from this save; apply
     * commits to memory at once and to disk in the background.
     */
    private void saveSwitch(boolean flag) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("configStore",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_NAME_SWITCH, flag);
        editor.putLong(PREF_NAME_TIME, System.currentTimeMillis());
        editor.apply();
    }

    private boolean isNeedRefreshSwitch() {
        // 首次启动即需访问config接口
        long last = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE)
                .getLong(PREF_NAME_TIME, 0);
        // With no stored time, last is 0, so the difference is the whole epoch time, far above
        // 3,600,000 ms, and the result is true.
        return (System.currentTimeMillis() - last) >= 1000 * 60 * 60;
    }

    public Context getContext() {
        // Hands out the application context, not the stored one, so callers cannot keep an
        // Activity alive through it.
        return mContext.getApplicationContext();
    }

    /**
     * Inner class whose switchOff field is filled by Gson from the JSON key "switch".
     */
    public class ConfigResult {
        @SerializedName("switch")
        public String switchOff;
    }
}
