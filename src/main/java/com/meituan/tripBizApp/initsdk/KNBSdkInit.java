package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the hybrid web container (KNB).
 */
public class KNBSdkInit extends InitTask {

    public KNBSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
