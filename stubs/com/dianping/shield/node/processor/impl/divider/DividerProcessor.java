/*
 * Stand-in for the Shield node framework's divider processor: one step of the pipeline that decides a
 * cell's dividers. Shield's node pipeline, which runs the processors, is not in the tree.
 */
package com.dianping.shield.node.processor.impl.divider;

import com.dianping.shield.node.cellnode.CellData;

/** Decides one aspect of a cell's dividers. */
public abstract class DividerProcessor {
    /** Adjusts the cell's divider settings; true ends the pipeline for this cell. */
    public abstract boolean processDivider(CellData data);
}
