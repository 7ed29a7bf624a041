package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts location in the main process.
 */
public class LocationInitTask extends InitTask {

    public LocationInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
