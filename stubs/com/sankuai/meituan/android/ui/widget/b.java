/*
 * Stand-in for the snack bar of the maker's UI widget library (served by no registry), under the
 * short name its callers use. It hands on to the support library's Snackbar: a message over the
 * given view, an extra view beside the text, a gravity and margins, then show.
 */
package com.sankuai.meituan.android.ui.widget;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class b {
    private final Snackbar snackbar;

    /** duration: 0 long, -1 short, as the support Snackbar's LENGTH_LONG and LENGTH_SHORT. */
    public b(View view, CharSequence message, int duration) {
        snackbar = Snackbar.make(view, message, duration == 0 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
    }

    /** Adds a view after the message. */
    public b a(View extra) {
        ((ViewGroup) snackbar.getView()).addView(extra);
        return this;
    }

    /** Gravity of the bar within its parent. */
    public b d(int gravity) {
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        return this;
    }

    /** Margins of the bar within its parent, in pixels. */
    public b a(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        }
        return this;
    }

    public void b() {
        snackbar.show();
    }

    /** Text size of the message, in sp. */
    public b a(float textSize) {
        TextView text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setTextSize(textSize);
        }
        return this;
    }

    /** Background colour of the bar. */
    public b a(int color) {
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    /** Takes the bar away. */
    public void a() {
        snackbar.dismiss();
    }
}
