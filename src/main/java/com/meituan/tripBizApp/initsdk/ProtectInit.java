package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the code protection SDK.
 */
public class ProtectInit extends InitTask {

    public ProtectInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
