/*
 * Stand-in for the Shield node framework's user item (a cell's content as its module describes it).
 * Shield's node tree is not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.node.useritem;

/** One item that a Shield module puts on its page. */
public class UserItem {
}
