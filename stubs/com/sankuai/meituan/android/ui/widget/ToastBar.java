/*
 * Stand-in for the toast bar of the maker's UI widget library (served by no registry): the same
 * toast as CustomToast, whose size helper it names dpToPx.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.content.Context;

public class ToastBar extends CustomToast {

    public ToastBar(Activity activity, CharSequence message, int duration) {
        super(activity, message, duration);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
