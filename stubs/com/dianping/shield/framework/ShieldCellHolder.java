/*
 * Stand-in for the Shield page framework's cell holder (what an agent container hands its cells
 * to). Shield is not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.framework;

/** Holds the cells of a Shield page. */
public interface ShieldCellHolder {
}
