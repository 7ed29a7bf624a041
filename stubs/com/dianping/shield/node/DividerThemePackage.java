/*
 * Stand-in for the Shield node framework's divider theme: the page's default divider colour and
 * drawable. Shield's list is not in the tree.
 */
package com.dianping.shield.node;

import android.graphics.drawable.Drawable;

/** A page's divider defaults. */
public class DividerThemePackage {
    public int innerDefaultColor;
    public Drawable defaultDividerDrawable;
}
