/*
 * Stand-in for the Shield node framework's divider item: the divider settings that a module gives a
 * cell (which edges show, colour, drawable, style). Shield's node tree is not in the tree.
 */
package com.dianping.shield.node.useritem;

import android.graphics.drawable.Drawable;

/** A cell's divider as its module describes it. */
public class UserItemDivider {
    /** Which of a cell's dividers show. */
    public enum UserItemDividerEdge {
        NONE, MIDDLE, NO_TOP, NO_BOTTOM, TOP_BOTTOM
    }

    public UserItemDividerEdge edge;
    /** A colour of -1 is unset. */
    public int color = -1;
    public Drawable drawable;
    public DividerStyle style;
}
