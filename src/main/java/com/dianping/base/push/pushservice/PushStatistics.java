/*
 * Keeps one instance per application context. Message records go to the push log, and page events
 * go to the analytics channel under the app's package name.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.meituan.android.common.statistics.Statistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Push statistics: the message records go to the push service's statistics log (no push server is
 * reachable, so to the push log), page events to the analytics channel.
 */
public class PushStatistics {

    private static volatile PushStatistics instance;

    private final Context context;

    private PushStatistics(Context context) {
        this.context = context;
    }

    /** One per application context. */
    public static PushStatistics getInstance(Context context) {
        Context app = context.getApplicationContext();
        PushStatistics current = instance;
        // The instance is rebuilt when a different application context arrives; the check repeated
        // under the lock keeps concurrent first calls to one instance.
        if (current == null || current.context != app) {
            synchronized (PushStatistics.class) {
                if (instance == null || instance.context != app) {
                    instance = new PushStatistics(app);
                }
                current = instance;
            }
        }
        return current;
    }

    /** One record built by {@link PushMessageBuilder}. */
    public void report(String statisticsLog) {
        PushLogger.log("PushStatistics", statisticsLog);
    }

    /** A view event (bid) of the push page, with the push link that opened it. */
    public void reportEvent(String bid, String uri) {
        // The single-entry map is copied into a HashMap so that the map handed on can be changed;
        // a null uri is kept as a null value.
        Map<String, Object> lab = new HashMap<>(Collections.singletonMap("uri", (Object) uri));
        Statistics.getChannel().writeModelView(context.getPackageName(), bid, lab, "push");
    }
}
