/*
 * Stand-in for the monitoring SDK's speed monitor (shrunk name `a` in com.dianping.monitor.impl): a
 * page's timed events (start, numbered steps, send) and sampled pv4 records. The reporting service
 * is not rebuilt; sent events and records are written to the log with the union id.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class a {
    private static final String TAG = "SpeedMonitor";
    private final int statLimit;
    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Map<Integer, Long>> steps = new HashMap<>();

    /** statLimit is the factor by which the service may raise its report limit for this app. */
    public a(Context context, int statLimit) {
        this.statLimit = statLimit;
    }

    /** The device's union id that each report carries. */
    public abstract String getUnionid();

    /** Starts the event's clock; an event already started starts over. */
    public synchronized void startEvent(String key) {
        starts.put(key, SystemClock.elapsedRealtime());
        steps.remove(key);
    }

    /** Records a step of the event with the milliseconds since its start (0 if never started). */
    public synchronized void addEvent(String key, int step) {
        Long start = starts.get(key);
        Map<Integer, Long> eventSteps = steps.get(key);
        if (eventSteps == null) {
            eventSteps = new LinkedHashMap<>();
            steps.put(key, eventSteps);
        }
        eventSteps.put(step, start == null ? 0 : SystemClock.elapsedRealtime() - start);
    }

    /** Reports the event's steps and forgets the event. */
    public synchronized void sendEvent(String key) {
        Map<Integer, Long> eventSteps = steps.remove(key);
        starts.remove(key);
        Log.i(TAG, getUnionid() + " " + key + " steps=" + (eventSteps == null ? "{}" : eventSteps));
    }

    /** One record as the network monitor's pv4, sent at the given sampling rate (percent). */
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String ip, String extra, int sampleRate) {
        Log.i(TAG, getUnionid() + " " + command + " code=" + code + " ms=" + responseTime + " rate=" + sampleRate
                + " limit=" + statLimit + (ip == null ? "" : " ip=" + ip) + (extra == null ? "" : " " + extra));
    }
}
