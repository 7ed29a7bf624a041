/*
 * Reports whether a given app package is installed on the device. The JSON from JavaScript is
 * parsed into InstalledApp, whose "package" key holds the package name. That name is looked up
 * through the package manager of the bridge's activity. The response with status, message and
 * installed flag is returned with result status 10, for AppInstalledResponseHandler to send back.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class AppInstalledCommand extends JsAbstractWebviewCodeCommand {
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        InstalledApp installedApp = new Gson().fromJson(message.getData(), InstalledApp.class);

        InstalledAppResponse response = new InstalledAppResponse();
        InstallAppItem item = new InstallAppItem();
        // A missing or empty package name skips the lookup and leaves installed at its default,
        // false.
        if (installedApp != null && !TextUtils.isEmpty(installedApp.getPackageName())){
            item.installed = isAppInstalled(installedApp.getPackageName());
        }
        // status is 0 when installed and 1 otherwise, while message is always "ok". For example, a
        // package absent from the device yields status 1 with installed false.
        response.status = item.installed ? 0 : 1;
        response.message = "ok";
        response.data = item;
        result.setStatus(10);
        return response;
    }

    private boolean isAppInstalled(String packageName) {
        JsNativeBridge jsBridge = getJsBridge();
        // Without a bridge or an activity there is no package manager to ask, so the answer is
        // false.
        if (jsBridge != null && jsBridge.getActivity() != null){
            PackageManager packageManager = jsBridge.getActivity().getPackageManager();
            PackageInfo info = null;
            try {
                // Flags 0 requests only basic package info. An unknown package throws
                // NameNotFoundException, which leaves info null and so gives false.
                info = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null){
                return true;
            }
        }

        return false;
    }

    private class InstalledAppResponse{
        public int status;
        public String message;
        public InstallAppItem data;
    }
    private class InstallAppItem{
        public boolean installed;
    }

    static class InstalledApp{
        private String schema;
        @SerializedName("package")
        private String packageName;

        public InstalledApp() {}

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
