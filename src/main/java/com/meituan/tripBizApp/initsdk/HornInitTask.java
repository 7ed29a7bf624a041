/*
 * Passes the application to Horn.init and keeps nothing beyond the inherited application.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.common.horn.Horn;

/**
 * Starts Horn, the remote configuration that other SDKs read.
 */
public class HornInitTask extends InitTask {

    public HornInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        Horn.init(application);
    }
}
