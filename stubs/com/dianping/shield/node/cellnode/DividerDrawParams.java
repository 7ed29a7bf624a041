/*
 * Stand-in for the Shield node framework's divider drawing settings (colour or drawable of a cell's
 * divider). Shield's list, which draws them, is not in the tree.
 */
package com.dianping.shield.node.cellnode;

import android.graphics.drawable.Drawable;

/** How a cell's divider is drawn. */
public class DividerDrawParams {
    public int color;
    public Drawable drawable;
}
