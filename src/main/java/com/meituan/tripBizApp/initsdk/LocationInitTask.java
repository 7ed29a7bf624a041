/*
 * Builds the location service with the Application as its context and drops the built object. It
 * then calls MtLocationManager.getInstance() and drops that result too, so the service setup
 * always runs before the manager is first obtained.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.MtLocationService;

/**
 * Starts location in the main process: the location service with the app's context, then the
 * location manager.
 */
public class LocationInitTask extends InitTask {

    public LocationInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
        new MtLocationService.Builder().setContext(application).build();
        MtLocationManager.getInstance();
    }
}
