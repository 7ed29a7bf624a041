/*
 * Shows a short text on an activity in one of two ways. The first is a system Toast whose offsets
 * are given in dp. The second is a rounded dark label added in a new FrameLayout on the activity's
 * content view, which a delayed runnable later removes. Every entry point returns without showing
 * anything when the activity is null or finishing. The shorter overloads only fill in zero margins
 * or a bottom-centre gravity and pass on to the ...AndMargin variants, which do the work.
 */
package com.meituan.android.mrn.module.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * MRN's toasts for a page. The plain ones are system toasts placed by gravity and margins (dp);
 * the "top" ones are drawn in the page's own window, over the view that viewId names (the whole
 * page when it names none), and taken away when their time is up.
 */
public class ToastUtil {
    /**
     * How long a "top" toast stays: 3500 ms for Toast.LENGTH_LONG, 2000 ms for any other duration
     * value.
     */
    private static final long SHORT_DURATION_MS = 2000;
    private static final long LONG_DURATION_MS = 3500;

    /**
     * Plain system toast at the system's default position; duration goes straight to
     * Toast.makeText.
     */
    public static void show(Activity activity, String text, int duration) {
        if (isGone(activity)) {
            return;
        }
        Toast.makeText(activity, text, duration).show();
    }

    public static void showWithGravity(Activity activity, String text, int duration, int gravity) {
        showWithGravityAndMargin(activity, text, duration, gravity, 0, 0, 0, 0);
    }

    public static void showWithGravityAndMargin(Activity activity, String text, int duration, int gravity,
                                                int left, int top, int right, int bottom) {
        if (isGone(activity)) {
            return;
        }
        Toast toast = Toast.makeText(activity, text, duration);
        // A toast's offsets count from its gravity's edge: down from the top, up from the bottom,
        // and down from the middle otherwise.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Worked example: for TOP gravity with top 20, y is 20 dp. For BOTTOM gravity with bottom
        // 8, y is 8 dp. For CENTER_VERTICAL with top 20 and bottom 5, y is 20 - 5 = 15 dp.
        int y = vertical == Gravity.TOP ? top : (vertical == Gravity.BOTTOM ? bottom : top - bottom);
        // The x offset is left minus right, so left 30 with right 10 gives 20 dp. Both offsets are
        // turned into pixels only here, after the subtraction.
        toast.setGravity(gravity, dp(activity, left - right), dp(activity, y));
        toast.show();
    }

    /**
     * Where a system toast shows: bottom centre.
     */
    public static void showTop(Activity activity, String text, int duration, int viewId) {
        showTopWithGravity(activity, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, viewId);
    }

    public static void showTopWithGravity(Activity activity, String text, int duration, int gravity, int viewId) {
        showTopWithGravityAndMargin(activity, text, duration, gravity, 0, 0, 0, 0, viewId);
    }

    public static void showTopWithGravityAndMargin(Activity activity, String text, int duration, int gravity,
                                                   int left, int top, int right, int bottom, int viewId) {
        if (isGone(activity)) {
            return;
        }
        // The label and its area are added under android.R.id.content, the parent of the page's
        // views. Without it there is nowhere to add them, so nothing is shown.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The toast is placed within an area laid over the named view (an RN view's id is its
        // tag), or over the whole page when no laid-out view has that id.
        View named = viewId != 0 ? activity.findViewById(viewId) : null;
        FrameLayout.LayoutParams areaParams;
        // The named view sizes the area only when it is a different view from content, since an
        // area over content is the same as the default. It must also be laid out: a view with zero
        // width would give a zero-sized area.
        if (named != null && named != content && named.getWidth() > 0) {
            int[] at = new int[2];
            int[] origin = new int[2];
            named.getLocationInWindow(at);
            content.getLocationInWindow(origin);
            areaParams = new FrameLayout.LayoutParams(named.getWidth(), named.getHeight());
            // Both positions are window coordinates, so subtracting gives the offset inside
            // content. Example: the named view at (100, 300) and content at (0, 80) give margins
            // left 100 and top 220.
            areaParams.leftMargin = at[0] - origin[0];
            areaParams.topMargin = at[1] - origin[1];
        } else {
            areaParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each call builds its own area, so several top toasts can be on screen together and each
        // one removes only itself.
        final FrameLayout area = new FrameLayout(activity);
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(dp(activity, 6));
        label.setBackground(background);
        int padding = dp(activity, 12);
        // The vertical padding is half the horizontal: 12 dp at the sides and 6 dp above and
        // below.
        label.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // These margins are dp, converted one by one, and they keep the label away from the area's
        // edges.
        params.setMargins(dp(activity, left), dp(activity, top), dp(activity, right), dp(activity, bottom));
        area.addView(label, params);
        // Added last, the area draws above the page's existing views.
        content.addView(area, areaParams);
        // The removal is posted on the area itself and runs on the main thread after the delay. It
        // removes this area from content and leaves other toasts in place.
        area.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(area);
            }
        }, duration == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
    }

    /**
     * Guard shared by every entry point: a null or finishing activity shows nothing.
     */
    private static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Converts dp to pixels with the display density and rounds. Example: 12 dp at density 2.0
     * gives 24 px; 6 dp at density 1.5 gives 9 px.
     */
    private static int dp(Activity activity, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }
}
