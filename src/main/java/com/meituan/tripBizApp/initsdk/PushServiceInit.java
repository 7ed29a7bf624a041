package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Starts the push service with the app's push settings. The push SDK's services are not in the
 * build yet, so this starts nothing.
 */
public class PushServiceInit extends InitTask {

    public PushServiceInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
