/*
 * Both conversions use the display density and round to the nearest int: at density 2.0, 15px
 * becomes 8dp and 10dp becomes 20px.
 */
package com.dianping.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels on the screen of a context.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
