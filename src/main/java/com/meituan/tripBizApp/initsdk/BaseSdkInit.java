package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the common SDKs that every process uses.
 */
public class BaseSdkInit extends InitTask {

    public BaseSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
