/*
 * Takes the Application like the other init tasks, but its init has an empty body, so running the
 * task has no effect.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts performance monitoring. PerformanceManager.start refuses an empty report token and the
 * app's token is not in the sources, so this starts nothing.
 */
public class PerformanceInit extends InitTask {

    public PerformanceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
