package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.tripBizApp.net.NetFactories;

/**
 * Sets up the common SDKs that every process uses: it registers the raw call factories' providers
 * (NetFactories), which the menus' requests read from RawCallFactorySingletons.
 */
public class BaseSdkInit extends InitTask {

    public BaseSdkInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        NetFactories.registerProviders();
    }
}
