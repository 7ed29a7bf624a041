/*
 * A subclass gets the application through the constructor and does all its work in init. init
 * takes nothing and returns nothing, so a failure can only show as an exception.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * One step of AppInitializer.initSdks: set up one SDK for the application.
 */
public abstract class InitTask {
    protected final Application application;

    protected InitTask(Application application) {
        this.application = application;
    }

    public abstract void init();
}
