/*
 * Fills in a cell's divider draw params from its position in the section, creating the params
 * object first if the cell has none. For FIRST or SINGLE cells, the color and drawable are each
 * taken from the cell config, then its style, then the theme package. MIDDLE and LAST cells get
 * color 0 and no drawable, overwriting earlier values. Any other position leaves the params
 * unchanged.
 */
package com.dianping.shield.node.processor.impl.divider

import android.content.Context
import com.dianping.shield.node.CellPosition
import com.dianping.shield.node.DividerThemePackage
import com.dianping.shield.node.cellnode.CellData
import com.dianping.shield.node.cellnode.DividerDrawParams

class ThemedDividerProcessor(private val context: Context,
                             private val dividerThemePackage: DividerThemePackage) : DividerProcessor() {

    override fun processDivider(data: CellData): Boolean {
        // The params are created when missing so the later safe-call assignments land on a real
        // object; existing params are reused and overwritten.
        if (data.dividerParams == null) {
            data.dividerParams = DividerDrawParams()
        }

        val dividerParams = data.dividerParams

        when (data.position()) {
            CellPosition.FIRST,
            CellPosition.SINGLE -> {
                // A value of -1 counts as unset. The cell's own color wins, then its style's,
                // then the theme default.
                val cellColor = data.cellNode?.config?.color ?: -1
                // For example, if the cell color is -1 and the style color is set, the style color
                // is used.
                val styleColor = data.cellNode?.config?.style?.color ?: -1
                dividerParams?.color = when {
                    cellColor != -1 -> cellColor
                    styleColor != -1 -> styleColor
                    else -> dividerThemePackage.innerDefaultColor
                }
                dividerParams?.drawable = when {
                    // For drawables, null marks a value as unset, not -1.
                    data.cellNode?.config?.drawable != null -> data.cellNode?.config?.drawable
                    data.cellNode?.config?.style?.drawable != null -> data.cellNode?.config?.style?.drawable
                    else -> dividerThemePackage.defaultDividerDrawable
                }
            }
            CellPosition.MIDDLE -> {
                dividerParams?.color = 0
                dividerParams?.drawable = null
            }
            CellPosition.LAST -> {
                dividerParams?.color = 0
                dividerParams?.drawable = null
            }
            else -> {
            }
        }
        // Always returns false.
        return false
    }
}
