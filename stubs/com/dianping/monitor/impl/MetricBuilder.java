/*
 * Stand-in for the monitoring SDK's metric builder (com.dianping.monitor.impl), an analytics
 * service that is not rebuilt: each entry hands on to MetricMonitor, which logs it.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import java.util.List;

public class MetricBuilder {
    private final int bizId;
    private final Context context;

    public MetricBuilder(int bizId, Context context) {
        this.bizId = bizId;
        this.context = context;
    }

    /**
     * One metric with its values; tags are added on the entry before it is sent.
     */
    public MetricEntry createEntry(String name, List<Float> values) {
        return new MetricEntry(new MetricMonitor(bizId, context).addValues(name, values));
    }
}
