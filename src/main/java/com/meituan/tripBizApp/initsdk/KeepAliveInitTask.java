package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts keep-alive, woken by offline pushes. The keep-alive manager is not in the build yet (it
 * waits on the IM SDK), so this starts nothing.
 */
public class KeepAliveInitTask extends InitTask {

    public KeepAliveInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
