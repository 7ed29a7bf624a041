package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts keep-alive, woken by offline pushes.
 */
public class KeepAliveInitTask extends InitTask {

    public KeepAliveInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
