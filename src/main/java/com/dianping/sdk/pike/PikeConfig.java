/*
 * debug is a global switch; volatile makes a change made on one thread visible at once to the
 * others.
 */
package com.dianping.sdk.pike;

/**
 * Settings of the pike client. In debug mode the logs show the packets' data.
 */
public class PikeConfig {
    public static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }
}
