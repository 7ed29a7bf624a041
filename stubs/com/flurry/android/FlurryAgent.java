/*
 * Session calls here only keep the context: the API key is ignored and nothing is reported, unlike
 * Flurry, which opens an analytics session.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's session calls: the analytics service is not rebuilt,
 * so a session only records which context has it open.
 */
public final class FlurryAgent {
    private static Context sessionContext;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessionContext = context;
    }

    public static synchronized void onEndSession(Context context) {
        if (sessionContext == context) {
            sessionContext = null;
        }
    }
}
