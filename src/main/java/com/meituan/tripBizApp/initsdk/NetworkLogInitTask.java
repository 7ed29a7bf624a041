package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the network log.
 */
public class NetworkLogInitTask extends InitTask {

    public NetworkLogInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
