/*
 * Stand-in for the Shield component framework's cell listener (told of a cell's events). Shield's
 * component list is not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.component.interfaces;

/** Listens to one Shield cell. */
public interface CellListener {
}
