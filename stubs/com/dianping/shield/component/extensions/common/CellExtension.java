/*
 * Stand-in for the Shield component framework's cell extension: the base of a cell's display settings
 * (padding, header), which a list reuses after clear(). Shield's component list is not in the tree;
 * the base holds no settings of its own here.
 */
package com.dianping.shield.component.extensions.common;

/** Display settings of one Shield cell. */
public class CellExtension {
    /** Puts the settings back to their defaults so the extension can be reused. */
    public void clear() {
    }
}
