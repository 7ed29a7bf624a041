package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * The push SDK's entry in the app: holds the app's push settings, which the push services read.
 */
public class PushClient {

    public static volatile PushConfig config;

    private PushClient() {
    }

    public static void init(Context context, PushConfig pushConfig) {
        config = pushConfig;
        PushSettings.config = pushConfig;
    }
}
