/*
 * Passes the Application to AppEnv.init when the init sequence runs this task, and keeps nothing
 * itself.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.dianping.networklog.AppEnv;

/**
 * Starts the network log.
 */
public class NetworkLogInitTask extends InitTask {

    public NetworkLogInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        AppEnv.init(application);
    }
}
