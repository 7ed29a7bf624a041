/*
 * Builds a PushServiceConfig from the Application and passes both to PushClient.init in a single
 * call. The task keeps neither the config nor the client.
 */
package com.meituan.tripBizApp.initsdk;

import android.app.Application;

import com.dianping.base.push.pushservice.PushClient;
import com.meituan.tripBizApp.push.PushServiceConfig;

/**
 * Starts the push SDK with the app's push settings (PushServiceConfig).
 */
public class PushInit extends InitTask {

    public PushInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
        PushClient.init(application, new PushServiceConfig(application));
    }
}
