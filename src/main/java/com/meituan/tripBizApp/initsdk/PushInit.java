package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the push SDK. The push SDK's services are not in the build yet, so this starts nothing.
 */
public class PushInit extends InitTask {

    public PushInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
