/*
 * Static helpers: dip2px forwards to ViewUtils.dp2px, and getScreenWidth reads widthPixels, which
 * follows the current orientation.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return ViewUtils.dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
