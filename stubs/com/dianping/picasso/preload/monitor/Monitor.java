/*
 * Stand-in for the Picasso preload SDK's metrics sink, which the host fills.
 */
package com.dianping.picasso.preload.monitor;

public interface Monitor {
    void doMonitor(String key, int duration, int code, long size);
}
