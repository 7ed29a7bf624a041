/*
 * Stand-in for the pike (long-link messaging) SDK's global set-up, under its shrunk name as the
 * keep-alive module calls it: the app id and the provider of the device's identifier. The long
 * link itself is not in this app, so only the settings are kept; the debug switch is the pike
 * client's own PikeConfig.debug.
 */
package com.dianping.sdk.pike;

import android.content.Context;

public final class h {
    private static volatile int appId;
    private static volatile a identifierProvider;

    private h() {
    }

    /** Gives the SDK the device's identifier. */
    public interface a {
        String a();
    }

    /** Sets the SDK up for the app. */
    public static void a(Context context, int appId, a provider) {
        h.appId = appId;
        identifierProvider = provider;
    }

    /** Turns the debug mode on or off. */
    public static void c(boolean debug) {
        PikeConfig.debug = debug;
    }
}
