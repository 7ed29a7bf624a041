/*
 * Static helpers that apply theme values to an activity's window or to a view, skipping any value
 * that is unset.
 */
package com.sankuai.xm.imui.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Puts a theme's colours and drawables on views. A colour of 0 or a null drawable changes nothing.
 */
public class ThemeUtils {

    public static void applyStatusBarColor(int color, Activity activity) {
        // A null activity leaves the status bar as it is.
        if (color != 0 && activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The drawable wins over the colour. */
    public static void applyBackground(int color, Drawable drawable, View view) {
        // A null view is ignored, which covers a title bar painted before its view exists.
        if (view == null) {
            return;
        }
        // For example, a drawable together with a red colour sets only the drawable; the colour is
        // ignored.
        if (drawable != null) {
            view.setBackground(drawable);
        } else if (color != 0) {
            view.setBackgroundColor(color);
        }
    }
}
