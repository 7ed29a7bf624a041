package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts keep-alive, woken by offline pushes. KeepAliveStarter.startKeepAlive needs the app's
 * KeepAliveCallback (preference names, dedup window, the foreground notification's texts) and its
 * keep-alive type, and the sources give neither, so this starts nothing.
 */
public class KeepAliveInitTask extends InitTask {

    public KeepAliveInitTask(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
