package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the common SDKs that every process uses. The app's network set-up (NetInitializer) does
 * not compile yet, so this starts nothing.
 */
public class BaseSdkInit extends InitTask {

    public BaseSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
