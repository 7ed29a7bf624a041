package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the push SDK.
 */
public class PushInit extends InitTask {

    public PushInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
