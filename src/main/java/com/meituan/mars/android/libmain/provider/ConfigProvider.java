package com.meituan.mars.android.libmain.provider;

import android.content.Context;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Provide sdk side configurations
 */

public class ConfigProvider {

    public static ChangeQuickRedirect patchRedirect;
    private static volatile ConfigProvider instance;
    private String deviceKey;
    private boolean available;
    private String storagePath = "";

    public static ConfigProvider getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "1c3b88c28fa8b1835dd7d0d97c67f2ca", 4611686018427387904L)) {
            return (ConfigProvider) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "1c3b88c28fa8b1835dd7d0d97c67f2ca");
        } else {
            // Double-checked locking. The volatile field makes other threads see a fully
            // constructed instance. Only the first caller's context is used.
            if (instance == null) {
                synchronized (ConfigProvider.class) {
                    if (instance == null) {
                        instance = new ConfigProvider(context);
                    }
                }
            }
            return instance;
        }
    }

    public ConfigProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "04ef22f6d2d4fc2941bc7a3db3aaa4f0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "04ef22f6d2d4fc2941bc7a3db3aaa4f0");
            return;
        }
        String processName = ProcessUtils.getProcessName();
        if (processName == null) {
            processName = "";
        }
        // Colons are removed, so "com.example.app:remote" becomes "com.example.appremote". An
        // unknown process name gives an empty key.
        deviceKey = processName.replace(":", "");
        // Fixed at construction; the process is not checked again later.
        available = ProcessUtils.isMainProcess(context);
        // The main process keeps its databases in the app's own folder; each other process in a
        // folder of its own, so that two processes never share one file.
        if (!available) {
            java.io.File dir = context.getDatabasePath(deviceKey);
            dir.mkdirs();
            storagePath = dir.getAbsolutePath() + "/";
        }
    }

    public int getAvailabilityCode() {
        // Success code is 0, unavailable code is 1
        return available ? 0 : 1;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public static ConfigProvider getConfigProvider(Context context) {
        return getInstance(context);
    }

    public boolean isMainProcess() {
        return available;
    }

    public boolean isMainProc() {
        return available;
    }

    public boolean isSubProcess() {
        return !available;
    }

    /**
     * The folder, ending with a separator, for this process's databases ("" for the app's own).
     */
    public String getStoragePath() {
        return storagePath;
    }

    /**
     * This process's folder name for native libraries and logs.
     */
    public String getDirName() {
        return deviceKey;
    }

    public String getLogDirName() {
        return deviceKey;
    }

    public String getVersion() {
        return "1.0.15.5";
    }

    /**
     * Whether the SDK logs, which the sensor module's log follows.
     */
    public boolean getConfig() {
        return LogUtils.isLogEnabled();
    }
}
