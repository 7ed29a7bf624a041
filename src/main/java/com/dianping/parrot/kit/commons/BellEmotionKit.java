/*
 * Keeps one process-wide context set by init; getContext and dip2px need init to have run first.
 */
package com.dianping.parrot.kit.commons;

import android.content.Context;

/**
 * Holds the application context that the emotion panel and emoji loading use, and converts dp to
 * pixels with its display metrics.
 */
public class BellEmotionKit {

    private static Context context;

    public static void init(Context context) {
        // Prefers the application context so a passed activity isn't kept, falling back to the
        // given context when that is null.
        BellEmotionKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 and becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
