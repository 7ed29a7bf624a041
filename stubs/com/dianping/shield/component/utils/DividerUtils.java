/*
 * Stand-in for the Shield component framework's divider helpers; only the divider settings type is
 * named by the files built. Shield's component list, which draws the dividers, is not in the tree.
 */
package com.dianping.shield.component.utils;

/** Dividers between Shield cells. */
public final class DividerUtils {
    private DividerUtils() {
    }

    /** The divider settings of one cell. */
    public static class DividerConfig {
    }
}
