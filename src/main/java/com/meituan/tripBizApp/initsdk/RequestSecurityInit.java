/*
 * Extends InitTask with only a constructor and an empty init, so it has no effect on startup when
 * it runs.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up request signing for the network stacks. No request-signing class is in the build yet, so
 * this starts nothing.
 */
public class RequestSecurityInit extends InitTask {

    public RequestSecurityInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
