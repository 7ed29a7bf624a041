/*
 * Builds a description of the app and device for the page script and returns it synchronously with
 * status 10. The object nests as status 0, message "ok", and data whose info field holds the
 * user-agent fields, so a serializer yields shapes like {status, message, data: {info: {platform,
 * appName, ...}}}. Version and package name come from the host activity reached through the
 * bridge, and each falls back to an empty string when that chain is broken.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class GetUACommand extends JsAbstractWebviewCodeCommand {
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        UserAgent userAgent = new UserAgent();
        userAgent.platform = "android";
        userAgent.appName = "meituan";
        userAgent.appVersion = getVersionName();
        userAgent.packageId = getPackageName();
        // osName holds the device model and osVersion holds the SDK level as a string, for example
        // "23" on API level 23.
        userAgent.osName = Build.MODEL;
        userAgent.osVersion = Build.VERSION.SDK;
        result.setStatus(10);
        UserAgentResponse userAgentResponse = new UserAgentResponse();
        userAgentResponse.status = 0;
        userAgentResponse.message = "ok";
        UserAgentInfo info = new UserAgentInfo();
        info.info = userAgent;
        userAgentResponse.data = info;
        return userAgentResponse;
    }

    class UserAgent {
        public String platform;
        public String appName;
        public String appVersion;
        public String packageId;
        public String osName;
        public String osVersion;

        public UserAgent() {}
    }

    class UserAgentResponse {
        public int status;
        public String message;
        public UserAgentInfo data;

        public UserAgentResponse() {}
    }

    class UserAgentInfo {
        public UserAgent info;

        public UserAgentInfo() {}
    }

    /**
     * Returns "" when the bridge or activity is missing or the package lookup throws
     * NameNotFoundException; otherwise it returns versionName, which is null if the manifest
     * defines none.
     */
    private String getVersionName() {
        String verName = "";
        JsNativeBridge jsBridge = getJsBridge();
        if (jsBridge == null) {
            return verName;
        }
        Activity activity = jsBridge.getActivity();
        if (activity == null) return verName;
        PackageManager pm = activity.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) verName = pInfo.versionName;
        return verName;
    }

    private String getPackageName() {
        JsNativeBridge jsBridge = getJsBridge();
        if (jsBridge == null) {
            return "";
        }
        Activity activity = jsBridge.getActivity();
        if (activity == null) return "";
        return activity.getPackageName();
    }
}
