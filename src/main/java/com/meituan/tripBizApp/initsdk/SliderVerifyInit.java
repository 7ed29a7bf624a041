/*
 * Passes the Application to init on the yoda NetworkHelper's shared instance. The task itself
 * keeps nothing.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.yoda.network.NetworkHelper;

/**
 * Sets up the slider verification (yoda).
 */
public class SliderVerifyInit extends InitTask {

    public SliderVerifyInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        NetworkHelper.instance().init(application);
    }
}
