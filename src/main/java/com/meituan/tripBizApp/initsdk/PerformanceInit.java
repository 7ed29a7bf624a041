package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts performance monitoring.
 */
public class PerformanceInit extends InitTask {

    public PerformanceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
