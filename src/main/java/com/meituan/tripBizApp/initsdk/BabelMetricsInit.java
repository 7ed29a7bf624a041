/*
 * Passes the application to Babel.init when the task runs. The task keeps nothing else.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.android.common.babel.Babel;

/**
 * Starts the metrics reporting (Babel).
 */
public class BabelMetricsInit extends InitTask {

    public BabelMetricsInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        Babel.init(application);
    }
}
