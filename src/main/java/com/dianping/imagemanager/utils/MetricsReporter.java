package com.dianping.imagemanager.utils;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.DefaultMonitorService;

import java.util.Random;

/**
 * The image library's metrics: each report is a record of the monitoring service (key as command,
 * result code, request and response bytes, elapsed milliseconds).
 */
public class MetricsReporter {

    private static final Random RANDOM = new Random();
    private static MonitorService service;

    private static synchronized MonitorService service() {
        if (service == null) {
            service = new DefaultMonitorService(ImageConfig2.getInstance().context, 1) {
                @Override
                public String getUnionid() {
                    return "";
                }
            };
        }
        return service;
    }

    public static void report(String key, int code, int requestBytes, int responseBytes, int time) {
        report(key, code, requestBytes, responseBytes, time, null);
    }

    /**
     * Reports with the URL that the record is about.
     */
    public static void report(String key, int code, int requestBytes, int responseBytes, int time, String url) {
        service().pv4(System.currentTimeMillis(), key, 0, 0, code, requestBytes, responseBytes, time, null, url);
    }

    /**
     * Sampled: sent for about sampleCount of every sampleBase calls.
     */
    public static void report(String key, int code, int requestBytes, int responseBytes, int time,
            int sampleCount, int sampleBase) {
        if (sampleBase <= 0 || RANDOM.nextInt(sampleBase) < sampleCount) {
            report(key, code, requestBytes, responseBytes, time, null);
        }
    }
}
