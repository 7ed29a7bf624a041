package com.meituan.android.sdkmanager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK management service, whose server can order an SDK version off on a device
 * ("force manage"). No such server is reachable, so no order ever comes: the callbacks are kept
 * unused and the SDKs run.
 */
public class SDKInfoManager {

    private static final Map<String, SDKInfoManager> MANAGERS = new HashMap<>();

    public static synchronized SDKInfoManager getSDKInfoManager(String sdkName) {
        SDKInfoManager manager = MANAGERS.get(sdkName);
        if (manager == null) {
            manager = new SDKInfoManager();
            MANAGERS.put(sdkName, manager);
        }
        return manager;
    }

    /**
     * Asks the service whether this SDK version is to be managed on the activity; no order comes.
     */
    public void asyncExecSDKManage(Activity activity, String sdkVersion, SDKManageCallback callback) {
    }

    /**
     * Told when the service orders the SDK off, with the order's extra information.
     */
    public abstract static class SDKManageCallback {
        public abstract void handleForceManage(String extraInfo);
    }
}
