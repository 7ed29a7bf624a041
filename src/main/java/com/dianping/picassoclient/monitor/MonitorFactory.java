/*
 * Adapts MetricReporter to a DefaultMonitorService. Each getReporter call makes its own service,
 * and each report becomes one pv record stamped with the current time.
 */
package com.dianping.picassoclient.monitor;

import android.content.Context;

import com.dianping.monitor.impl.DefaultMonitorService;

/**
 * Makes the reporter that the Picasso client's metrics go to: each one becomes a record of the
 * monitoring service (key as command, result code, response size and elapsed milliseconds).
 */
public class MonitorFactory {

    public static MetricReporter getReporter(Context context) {
        final DefaultMonitorService service = new DefaultMonitorService(context, 1) {
            @Override
            public String getUnionid() {
                return "";
            }
        };
        return new MetricReporter() {
            @Override
            public void report(String key, int duration, int code, long size) {
                // The long size is cast to int here, which keeps only its low 32 bits.
                service.pv(System.currentTimeMillis(), key, 0, 0, code, 0, (int) size, duration);
            }
        };
    }
}
