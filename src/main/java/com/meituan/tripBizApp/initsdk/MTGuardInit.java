package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the security guard SDK.
 */
public class MTGuardInit extends InitTask {

    public MTGuardInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
