/*
 * Keeps the app's PushConfig in static fields that the other push classes read, and answers the
 * push token from the shared push preferences.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.monitor.MonitorService;

/**
 * The push SDK's entry in the app: holds the app's push settings, which the push services read.
 */
public class PushClient {

    /**
     * Null until init runs; readers such as PushMessageBuilder and PushRecordStore check for null
     * before using it.
     */
    public static volatile PushConfig config;

    /** Where the push SDK's own statistics go, when the app gives a monitor. */
    public static volatile MonitorService statReporter;

    private PushClient() {
    }

    /** The push service's own token for this device; empty until the push service has given one. */
    public static String getDpPushToken(Context context) {
        return PushPrefs.getInstance(context).getString("dpPushToken", "");
    }

    public static void init(Context context, PushConfig pushConfig) {
        // Both fields get the same config, so classes that read either one see it; volatile makes
        // the write visible to other threads.
        config = pushConfig;
        PushSettings.config = pushConfig;
    }
}
