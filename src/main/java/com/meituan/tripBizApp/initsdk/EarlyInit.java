/*
 * Passes the application to BaseConfig.init. Code that reads BaseConfig fields, such as AppParams
 * in EPassportInitTask, relies on this having run.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.base.BaseConfig;

/**
 * Sets up what the other init tasks read first: the app's base configuration.
 */
public class EarlyInit extends InitTask {

    public EarlyInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        BaseConfig.init(application);
    }
}
