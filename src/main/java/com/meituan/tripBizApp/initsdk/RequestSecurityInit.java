package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up request signing for the network stacks.
 */
public class RequestSecurityInit extends InitTask {

    public RequestSecurityInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
