package com.meituan.android.sdkmanager;

import android.app.Activity;

/**
 * Stand-in for the SDK management service, whose server can order an SDK version off on a device
 * ("force manage"). No such server is reachable, so no order ever comes: the callbacks are kept
 * unused and the SDKs run.
 */
public class SDKInfoManager {

    /**
     * The manager of the named SDK; it holds no state, as no order ever comes.
     */
    public static SDKInfoManager getSDKInfoManager(String sdkName) {
        return new SDKInfoManager();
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
