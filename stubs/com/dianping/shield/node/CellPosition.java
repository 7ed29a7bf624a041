/*
 * Stand-in for the Shield node framework's cell position: where a cell sits in its section. Shield's
 * node tree is not in the tree.
 */
package com.dianping.shield.node;

/** A cell's place in its section. */
public enum CellPosition {
    SINGLE, FIRST, MIDDLE, LAST
}
