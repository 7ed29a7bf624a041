/*
 * Builds Android state-dependent resources in code: a drawable selector from up to four drawable
 * resource ids, and a text color list from three colors. Both methods make new objects on each
 * call and share no state.
 */
package com.meituan.epassport.manage.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {
    public static StateListDrawable newDrawableSelector(Context context, int normalId, int pressedId, int focusedId, int windowFocusedId) {
        StateListDrawable selector = new StateListDrawable();

        // An id of -1 means no drawable, so that state gets a null entry; any other id must
        // resolve in the context's resources.
        Drawable normal = normalId == -1 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId == -1 ? null : context.getResources().getDrawable(pressedId);
        Drawable focused = focusedId == -1 ? null : context.getResources().getDrawable(focusedId);
        Drawable disable = windowFocusedId == -1 ? null : context.getResources().getDrawable(windowFocusedId);

        // StateListDrawable uses the first entry whose states all match, so pressed-and-enabled
        // must come before plain enabled, or a pressed enabled view would show the normal
        // drawable. The empty state set added last is the fallback for any other state.
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        selector.addState(new int[]{android.R.attr.state_enabled}, normal);
        selector.addState(new int[]{android.R.attr.state_focused}, focused);
        selector.addState(new int[]{android.R.attr.state_window_focused}, disable);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    public static ColorStateList newPwCircleTextSelector(int defaultColor, int pressedColor, int focusedColor) {
        // The colors line up by index with the state sets below: activated-and-selected gets
        // pressedColor, selected alone gets focusedColor, and the empty set gives defaultColor as
        // the fallback.
        int[] colors = new int[]{pressedColor, focusedColor, defaultColor};

        int[][] states = new int[][]{new int[]{android.R.attr.state_activated, android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{}};
        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }

}
