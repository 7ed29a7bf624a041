/*
 * Stand-in for the monitoring SDK's metric reporter (com.dianping.monitor.impl), an analytics
 * service that is not rebuilt: it collects the values and tags and writes the metric to the log.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricMonitor {
    private final int bizId;
    private final Map<String, List<Float>> values = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();

    public MetricMonitor(int bizId, Context context) {
        this.bizId = bizId;
    }

    public MetricMonitor addValues(String key, List<Float> list) {
        values.put(key, list);
        return this;
    }

    public MetricMonitor addTag(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public void send() {
        Log.i("MetricMonitor", bizId + " " + values + " " + tags);
    }
}
