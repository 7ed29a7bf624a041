/*
 * Stand-in for the Shield dynamic model's cell action (one action of a cell's swipe action group).
 * Shield's dynamic models are not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.dynamic.model.extra;

/** One action that a Shield cell offers. */
public class CellAction {
}
