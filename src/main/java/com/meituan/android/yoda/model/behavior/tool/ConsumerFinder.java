/*
 * Finds the view a tap lands on by searching the tree from the root, depth first. It skips any
 * subtree that is not visible or whose visible rectangle misses the point, and returns the deepest
 * clickable view that contains the point. If only an enclosing view is clickable, it returns that
 * view; if none is, it returns null.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the view that a tap at a screen point reaches: the deepest clickable visible view under
 * it, the last one found kept until recycle().
 */
public final class ConsumerFinder {

    private static View sLastConsumer;

    private ConsumerFinder() {
    }

    public static View find(View root, float rawX, float rawY) {
        // The raw coordinates are cut to whole pixels, so 120.9 becomes 120.
        sLastConsumer = findIn(root, (int) rawX, (int) rawY);
        return sLastConsumer;
    }

    private static View findIn(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first because later children are drawn over
            // earlier ones, so the topmost match wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findIn(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // This is reached only when no child took the point, so a clickable parent answers for its
        // non-clickable children.
        return view.isClickable() ? view : null;
    }

    public static void recycle() {
        sLastConsumer = null;
    }
}
