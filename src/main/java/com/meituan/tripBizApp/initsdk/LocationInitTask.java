package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts location in the main process. The location SDK's core is not in the first commit, so this
 * starts nothing.
 */
public class LocationInitTask extends InitTask {

    public LocationInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
