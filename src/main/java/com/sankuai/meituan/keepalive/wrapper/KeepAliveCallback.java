/*
 * The settings and hooks that the app hands to keep-alive: the names of the stores for the polling
 * strategy and for seen message ids, feature switches, and the foreground notification's content.
 */
package com.sankuai.meituan.keepalive.wrapper;

import android.app.Notification;
import android.content.Context;

/**
 * What the app tells keep-alive at init (KeepAliveManager.init): where to keep its state, which
 * features are on, and the notification that keeps the polling service in the foreground.
 */
public interface KeepAliveCallback {
    /** Name of the preferences that hold the polling strategy's times. */
    String getStrategy();

    /** Name of the preferences that hold the ids of messages already received. */
    String getPrefsName();

    /** True to drop a push whose message id was already received. */
    boolean isMessageDedupEnabled();

    /** How long, in minutes, a received message id is remembered. */
    long getExpireMinutes();

    boolean shouldScheduleJobs();

    Notification createNotification(Context context);

    /** Title and text of the notification that keeps the polling service in the foreground. */
    String getNotificationTitle();

    String getNotificationText();

    boolean isPushReceiveEnabled();

    boolean isAliveCheckEnabled();

    String getConfigValueOne();

    String getConfigValueTwo();
}
