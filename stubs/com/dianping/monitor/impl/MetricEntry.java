/*
 * Stand-in for the monitoring SDK's metric entry (com.dianping.monitor.impl), an analytics
 * service that is not rebuilt: a MetricMonitor's values and tags.
 */
package com.dianping.monitor.impl;

public class MetricEntry {
    private final MetricMonitor monitor;

    MetricEntry(MetricMonitor monitor) {
        this.monitor = monitor;
    }

    public MetricEntry addTag(String key, String value) {
        monitor.addTag(key, value);
        return this;
    }

    public void send() {
        monitor.send();
    }
}
