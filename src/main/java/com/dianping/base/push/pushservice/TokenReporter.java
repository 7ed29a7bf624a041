/*
 * Stores a channel's push token in the shared push preferences, under a key chosen from the
 * channel number, and logs that it did so.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * Reports a vendor's push token (channel 4: Huawei) so that the push service can reach the
 * device over that vendor. No push server is reachable in this build: the token is kept in the
 * push preferences, where the vendor's receiver compares the next token with it.
 */
public class TokenReporter {

    private static volatile TokenReporter instance;

    private final Context context;

    private TokenReporter(Context context) {
        this.context = context;
    }

    /** One per application context. */
    public static TokenReporter getInstance(Context context) {
        Context app = context.getApplicationContext();
        TokenReporter current = instance;
        if (current == null || current.context != app) {
            synchronized (TokenReporter.class) {
                if (instance == null || instance.context != app) {
                    instance = new TokenReporter(app);
                }
                current = instance;
            }
        }
        return current;
    }

    public void report(int channel, String token) {
        // Channel 4 uses the key "hwPushToken"; any other channel uses its number after
        // "pushToken", e.g. channel 3 gives "pushToken3". A later report on the same channel
        // overwrites the earlier token.
        PushPrefs.getInstance(context).setString(channel == 4 ? "hwPushToken" : "pushToken" + channel, token);
        // Only the channel number is logged, never the token.
        PushLogger.log("TokenReporter", "token of channel " + channel + " kept");
    }
}
