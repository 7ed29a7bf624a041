package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts Horn, the remote configuration that other SDKs read.
 */
public class HornInitTask extends InitTask {

    public HornInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
