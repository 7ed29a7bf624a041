/*
 * Routes every report variant to report, which logs one INFO line holding the type and the map.
 */
package com.sankuai.xm.monitor;

import com.sankuai.xm.log.Logger2;

import java.util.Collections;
import java.util.Map;

/**
 * The SDK's event reports (sync times, UI activity, clicks): each is written to the SDK log with
 * its type and data. No monitoring server is reached.
 */
public final class MonitorReporter {

    private MonitorReporter() {
    }

    public static void report(String type, Map<String, ?> data) {
        // report("sync", {ms=5}) logs "monitor sync {ms=5}". The line is passed as a lone msg, so
        // a "%" in the data is never read as a format.
        Logger2.info("monitor " + type + " " + data);
    }

    public static void reportEvent(String type, Map<String, ?> data) {
        report(type, data);
    }

    public static void reportValue(String type, String key, Object value) {
        report(type, Collections.singletonMap(key, value));
    }

    public static void reportWithTag(String type, String key, String tag) {
        report(type, Collections.singletonMap(key, tag));
    }
}
