/*
 * Captures app and SDK identification once, at construction: appId comes from the package name and
 * appName from the version name of AppPackageInfo, while sdkVersion is a fixed string. The getters
 * then return these fields unchanged.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.Context;

import com.meituan.mars.android.libmain.provider.AppPackageInfo;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SdkInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * sdk版本号
     */
    private String sdkVersion;
    private String appId;
    private String appName;

    public String getAppName() {
        return this.appName;
    }

    public SdkInfo(Context context) {
        // If a patch redirect handles the constructor, no field is assigned and every getter
        // returns null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f4f28ec1508d7dae1204fb1ba1ec3f70", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f4f28ec1508d7dae1204fb1ba1ec3f70");
        } else if (context != null) {
            AppPackageInfo instance = AppPackageInfo.getInstance(context);
            // With a null context or no AppPackageInfo instance, all three fields stay null,
            // sdkVersion included.
            if (instance != null) {
                this.appId = instance.packageName;
                this.appName = instance.versionName;
                this.sdkVersion = "1.0.15.5";
            }
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public String getSdkVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7fabe6670b5cfd7917a987129e90de6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7fabe6670b5cfd7917a987129e90de6");
        }
        // Logs the value on every call, even when it is null.
        LogUtils.d("sdkVersion :" + this.sdkVersion);
        return this.sdkVersion;
    }
}
