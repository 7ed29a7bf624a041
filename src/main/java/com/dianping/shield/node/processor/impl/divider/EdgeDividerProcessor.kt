/*
 * Adjusts a cell node's top and bottom divider flags from its configured edge mode and its
 * position in the section. The top flag is handled in one pass and the bottom flag in a second,
 * and the code does nothing if the cell node is missing. Each branch can only clear a flag, never
 * set it: NONE forces it false, and the other branches AND their position test with the current
 * value.
 */
package com.dianping.shield.node.processor.impl.divider

import com.dianping.shield.node.CellPosition
import com.dianping.shield.node.cellnode.CellData
import com.dianping.shield.node.useritem.UserItemDivider.UserItemDividerEdge

class EdgeDividerProcessor : DividerProcessor() {
    override fun processDivider(data: CellData): Boolean {
        data.cellNode?.run {
            when (data.cellNode?.config?.edge) {
            //隐藏所有分割线
                UserItemDividerEdge.NONE -> showTop = false
            //隐藏中间分割线
                UserItemDividerEdge.MIDDLE -> {
                    // A FIRST or SINGLE cell loses its top divider, while a MIDDLE or LAST cell
                    // keeps whatever showTop already held.
                    showTop = data.position() != CellPosition.FIRST && data.position() != CellPosition.SINGLE && showTop
                }
            //隐藏开头分割线
                UserItemDividerEdge.NO_TOP -> {
                    showTop = data.position() != CellPosition.FIRST && data.position() != CellPosition.SINGLE && showTop
                }
            //不做任何干涉
                else -> {
                }
            }
        }
        data.cellNode?.run {
            when (data.cellNode?.config?.edge) {
            //隐藏所有分割线
                UserItemDividerEdge.NONE -> showBottom = false
            //隐藏中间分割线
                UserItemDividerEdge.MIDDLE -> {
                    // This mirrors the top pass, so a LAST or SINGLE cell loses its bottom
                    // divider.
                    showBottom = data.position() != CellPosition.LAST && data.position() != CellPosition.SINGLE && showBottom
                }
            //隐藏结尾分割线
                UserItemDividerEdge.NO_BOTTOM -> {
                    showBottom = data.position() != CellPosition.LAST && data.position() != CellPosition.SINGLE && showBottom
                }
            //首个和中间的单元不显示底部分割线
                UserItemDividerEdge.TOP_BOTTOM -> {
                    // Only cells that are not FIRST or MIDDLE, such as a LAST or SINGLE cell, keep
                    // their existing showBottom value.
                    showBottom = data.position() != CellPosition.FIRST && data.position() != CellPosition.MIDDLE && showBottom
                }
            //不做任何干涉
                else -> {
                }
            }
        }
        // The result is false whether or not a flag changed.
        return false
    }
}
