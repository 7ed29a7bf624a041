/*
 * Stand-in for the Shield node framework's cell node: a cell's divider settings from its module and
 * whether its top and bottom dividers show. Shield's node tree is not in the tree.
 */
package com.dianping.shield.node.cellnode;

import com.dianping.shield.node.useritem.UserItemDivider;

/** One cell of a Shield page. */
public class CellNode {
    public UserItemDivider config;
    public boolean showTop = true;
    public boolean showBottom = true;
}
