package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the page error monitor.
 */
public class PageMonitorInit extends InitTask {

    public PageMonitorInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
