/*
 * Built with the Application like every other InitTask, but its init has no body and touches no
 * state.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Does nothing: AppInitializer keeps its place in the init order.
 */
public class NoopInitTask extends InitTask {

    public NoopInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
