/*
 * Stand-in for the metrics SDK's URLConnection traffic tracker: with no metrics service, the
 * connection is handed back as it is.
 */
package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

public class UrlConnectionTracker {

    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }

    public static URLConnection track(URLConnection connection) {
        return connection;
    }
}
