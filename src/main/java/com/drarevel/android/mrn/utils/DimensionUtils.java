/*
 * Scales dp by the system display density and rounds, e.g. 10 dp at density 2.75 gives 27.5, which
 * becomes 28 px.
 */
package com.drarevel.android.mrn.utils;

import android.content.res.Resources;

/**
 * Converts the dp sizes that React Native props give into pixels of the screen.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
