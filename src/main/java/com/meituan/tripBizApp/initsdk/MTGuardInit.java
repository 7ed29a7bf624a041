package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the security guard SDK. The guard SDK in the build has only its crypto helpers, nothing
 * to start.
 */
public class MTGuardInit extends InitTask {

    public MTGuardInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
