/*
 * Its constructor passes the Application up to InitTask and its init has an empty body, so running
 * it does nothing.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the code protection SDK. The protection SDK is only a marker annotation here, nothing to
 * start.
 */
public class ProtectInit extends InitTask {

    public ProtectInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
