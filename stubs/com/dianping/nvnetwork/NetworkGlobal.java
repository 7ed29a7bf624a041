/*
 * Stand-in for the NV network SDK's global set-up as the Picasso client starts it (app id, source,
 * user agent, debug switch, device id provider). No long link is started: the stand-in network
 * services send plain HTTP without it, so only whether the SDK was started is kept.
 */
package com.dianping.nvnetwork;

import android.content.Context;

public final class NetworkGlobal {
    private static volatile boolean enabled;
    private static volatile boolean initialized;

    private NetworkGlobal() {
    }

    /** Gives the SDK the device id that its requests carry. */
    public interface IdProvider {
        String getId();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Starts the SDK once it is enabled, as the keep-alive module does (app id and device id). */
    public static void init(Context context, int appId, IdProvider idProvider) {
        initialized = enabled;
    }

    /** The SDK's debug switch; with no long link here it changes nothing. */
    public static void setDebug(boolean debug) {
    }

    /** The SDK's debug switch with its logging; with no long link here it changes nothing. */
    public static void setDebug(boolean debug, boolean log) {
    }

    /** Starts the SDK once it is enabled. */
    public static void init(Context context, int appId, int source, String userAgent, boolean debug,
            IdProvider idProvider) {
        initialized = enabled;
    }
}
