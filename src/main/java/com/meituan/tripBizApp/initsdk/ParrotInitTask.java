package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up the chat kit (Parrot).
 */
public class ParrotInitTask extends InitTask {

    public ParrotInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
