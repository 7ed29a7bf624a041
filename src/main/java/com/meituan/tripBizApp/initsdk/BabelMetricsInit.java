package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the metrics reporting (Babel).
 */
public class BabelMetricsInit extends InitTask {

    public BabelMetricsInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
