/*
 * Stand-in for the Shield page framework's step monitor (how long a step of a Shield module takes,
 * reported to the monitor service). The monitor service is not rebuilt: a sent record is written to
 * the log with its key, steps and extras.
 */
package com.dianping.shield.monitor;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class StepMonitor {
    private static final String TAG = "StepMonitor";
    private String key;
    private final int sampleRate;
    private long startTime;
    private final Map<String, Long> steps = new LinkedHashMap<>();
    private final Map<String, String> extras = new LinkedHashMap<>();

    private StepMonitor(String key, int sampleRate) {
        this.key = key;
        this.sampleRate = sampleRate;
    }

    public static StepMonitor create(String key, int sampleRate) {
        return new StepMonitor(key, sampleRate);
    }

    /** Starts the clock now. */
    public StepMonitor start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    /** Records a step that ended at the given time, as milliseconds since the start. */
    public StepMonitor addStep(String step, long time) {
        steps.put(step, time - startTime);
        return this;
    }

    /** Records a step (the other form of addStep). */
    public StepMonitor step(String step, long time) {
        return addStep(step, time);
    }

    /** Adds a tag to the record (the other form of putExtra). */
    public StepMonitor tag(String name, String value) {
        putExtra(name, value);
        return this;
    }

    /** Reports the record (the other form of send). */
    public void report() {
        send();
    }

    /** Reports the record. */
    public void send() {
        Log.i(TAG, key + " steps=" + steps + " extras=" + extras + " rate=" + sampleRate);
    }
}
