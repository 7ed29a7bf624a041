/*
 * Stand-in for the Shield node framework's divider style (a shared colour and drawable that a cell's
 * divider falls back to). Shield's node tree is not in the tree.
 */
package com.dianping.shield.node.useritem;

import android.graphics.drawable.Drawable;

/** A divider style shared by cells. */
public class DividerStyle {
    /** A colour of -1 is unset. */
    public int color = -1;
    public Drawable drawable;
}
