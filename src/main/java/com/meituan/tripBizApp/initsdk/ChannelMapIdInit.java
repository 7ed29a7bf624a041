package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets the channel the app was shipped through.
 */
public class ChannelMapIdInit extends InitTask {

    public ChannelMapIdInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
