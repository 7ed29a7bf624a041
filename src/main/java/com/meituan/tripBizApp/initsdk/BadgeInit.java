/*
 * init is empty, so running or skipping this task changes nothing. It holds only the application
 * it got from InitTask.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the launcher icon badge. No class in the build sets launcher badges yet, so this starts
 * nothing.
 */
public class BadgeInit extends InitTask {

    public BadgeInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
