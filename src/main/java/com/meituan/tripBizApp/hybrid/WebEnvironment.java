/*
 * Gives the KNB web container its view of the app environment. User id, UUID and device id are
 * read from BaseConfig's static fields on each call, so they reflect the current values. The
 * webview URI and the KNB app id are fixed strings. Token, fingerprint, city and location getters
 * return empty strings, and getAppInfoExtras() returns null.
 */
package com.meituan.tripBizApp.hybrid;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Map;

public class WebEnvironment implements KNBWebManager.IEnvironment {

    public static ChangeQuickRedirect redirect;

    public WebEnvironment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "10e43a467b8fb8f1fa900a6bd1e9bfdb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "10e43a467b8fb8f1fa900a6bd1e9bfdb");
            return;
        }
    }

    @Override
    public String getUserId() {
        // Read from BaseConfig on every call rather than cached, so a change there shows up on the
        // next call.
        return BaseConfig.userId;
    }

    @Override
    public String getWebviewUri() {
        return "imapp://www.host.example/web";
    }

    @Override
    public String getUserToken() {
        return "";
    }

    @Override
    public String getUUID() {
        return BaseConfig.MT_UUID;
    }

    @Override
    public Map<String, String> getAppInfoExtras() {
        // Returns null rather than an empty map, so callers get no extra app-info entries.
        return null;
    }

    @Override
    public String getDeviceId() {
        return BaseConfig.deviceId;
    }

    @Override
    public String getFingerprint() {
        return "";
    }

    @Override
    public String getKNBAppId() {
        return "YOUR_KNB_APP_ID";
    }

    @Override
    public String getCityId() {
        return "";
    }

    @Override
    public String getCityName() {
        return "";
    }

    @Override
    public String getLat() {
        return "";
    }

    @Override
    public String getLng() {
        return "";
    }

    @Override
    public String getLocateCityId() {
        return "";
    }

    @Override
    public String getLocateCityName() {
        return "";
    }
}
