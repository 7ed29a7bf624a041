/*
 * Gives the app two static calls: d stops the push service through FakeService, and e reads the
 * push token from the push preferences, which is empty until one is stored.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.dp.FakeService;

/**
 * The push SDK's calls for the app, under the shrunk name that the app uses.
 */
public class g {

    private g() {
    }

    /**
     * Stops the push service, as the app does once the user has logged out and the token is
     * withdrawn.
     */
    public static void d(Context context) {
        FakeService.stopFakeService(context);
    }

    /** This device's push token; empty until the push service has given one. */
    public static String e(Context context) {
        return PushClient.getDpPushToken(context);
    }
}
