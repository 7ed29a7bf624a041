/*
 * Stand-in for the Shield node framework's cell data: one cell as the divider processors see it, with
 * its node, its place in its section and the divider to draw. Shield's node tree, which builds it, is
 * not in the tree.
 */
package com.dianping.shield.node.cellnode;

import com.dianping.shield.node.CellPosition;

/** One cell on its way through the divider processors. */
public class CellData {
    public CellNode cellNode;
    public DividerDrawParams dividerParams;
    private final CellPosition position;

    public CellData(CellNode cellNode, CellPosition position) {
        this.cellNode = cellNode;
        this.position = position;
    }

    /** The cell's place in its section. */
    public CellPosition position() {
        return position;
    }
}
