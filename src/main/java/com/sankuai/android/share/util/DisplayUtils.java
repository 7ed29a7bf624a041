/*
 * Two static helpers: dp2px defers to the library's dpToPx, and safeStartActivity starts a screen
 * only when one resolves.
 */
package com.sankuai.android.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Screen sizes and starting screens for the share flow.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return com.meituan.tripBiz.library.utils.DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Starts the intent's screen; false when no app takes the intent.
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        // The context is checked for null but the intent is not, so a null intent throws. The try
        // still catches the case where the screen disappears between the resolve and the start.
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
