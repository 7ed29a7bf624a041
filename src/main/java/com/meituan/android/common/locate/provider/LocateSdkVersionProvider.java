/*
 * Holds the host app's package name and version, read from ApplicationInfos, along with this SDK's
 * full version string and that string without its last dot-separated part. One instance is shared.
 * getInstance builds it lazily from ContextProvider's context, and init replaces it with one built
 * from a given context. All fields stay null when no context or ApplicationInfos is available.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Just record various infos.
 */
public class LocateSdkVersionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LocateSdkVersionProvider sInstance;
    private String appPackageName;
    private String appVersion;
    private String shortSdkVersion; // 去掉最后一小标的SDK版本
    private String fullSdkVersion; // sdk的完整版本号

    public static LocateSdkVersionProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c9361a0396864711f1c3b4dc00d2e97d", 4611686018427387904L)) {
            return (LocateSdkVersionProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c9361a0396864711f1c3b4dc00d2e97d");
        } else {
            // The outer check skips the lock once the instance exists, and the inner check stops a
            // second waiting thread from building another.
            if (sInstance == null) {
                synchronized (LocateSdkVersionProvider.class) {
                    if (sInstance == null) {
                        sInstance = new LocateSdkVersionProvider(ContextProvider.getContext());
                    }
                }
            }
            return sInstance;
        }
    }

    public static void init(Context inputContext) {
        if (PatchProxy.isSupport(new Object[]{inputContext}, null, changeQuickRedirect, true, "f15fbd3bfb429b8b4df2d71d2cb61669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputContext}, null, changeQuickRedirect, true, "f15fbd3bfb429b8b4df2d71d2cb61669");
        } else {
            // Replaces any existing instance unconditionally, so references obtained earlier keep
            // the old values.
            sInstance = new LocateSdkVersionProvider(inputContext);
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public LocateSdkVersionProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2d26a8bff619b7e40726a1c1c939b83c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2d26a8bff619b7e40726a1c1c939b83c");
        } else {
            // With a null context, or when ApplicationInfos returns null below, every getter
            // returns null.
            if (context == null) {
                return;
            }
            ApplicationInfos applicationInfos = ApplicationInfos.getInstance(context);
            if (applicationInfos == null) {
                return;
            }
            appPackageName = applicationInfos.platformName;
            appVersion = applicationInfos.platformVersion;
            fullSdkVersion = "2.1.6.3";
            // 去掉最后一段版本号
            try {
                shortSdkVersion = fullSdkVersion.substring(0, fullSdkVersion.lastIndexOf("."));
            } catch (Throwable e) {
                // 版本号格式不标准时保留完整版本号
                shortSdkVersion = fullSdkVersion;
            }
        }
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getShortSdkVersion() {
        return shortSdkVersion;
    }

    public String getFullSDKVersion() {
        return fullSdkVersion;
    }

}
