package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the push service with the app's push settings.
 */
public class PushServiceInit extends InitTask {

    public PushServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
