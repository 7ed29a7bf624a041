/*
 * Stand-in for the toast of the maker's UI widget library (served by no registry). It hands on to
 * the platform Toast: a message for an activity, a gravity and margins, then show.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {
    private final Toast toast;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int xOffset;
    private int yOffset;

    /** duration: a positive value shows long, 0 or -1 short. */
    public CustomToast(Activity activity, CharSequence message, int duration) {
        toast = Toast.makeText(activity, message, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static CustomToast make(Activity activity, CharSequence message, int duration) {
        return new CustomToast(activity, message, duration);
    }

    public CustomToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Margins in pixels; the one on the gravity's edge becomes the toast's offset from it. */
    public CustomToast setMargins(int left, int top, int right, int bottom) {
        xOffset = left - right;
        yOffset = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? top : bottom;
        return this;
    }

    public void show() {
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
