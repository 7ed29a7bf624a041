/*
 * Models a cell with an item list, left and right views, size bounds and string collections; apart
 * from position, every field is nullable and starts as null.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.view.CellItem
import com.dianping.shield.dynamic.model.view.CellView

class ExtendedCell : CellBase.CellAttributes(), CellLabels {
    override var level: Int? = null
    override var active: Boolean? = null
    override var name: String? = null
    override var hint: String? = null
    override var note: String? = null
    /**
     * Declared with an in-projection, so CellItem values can be added, but elements read back are
     * typed Any?.
     */
    var items: ArrayList<in CellItem>? = null
    var leftView: CellView? = null
    var rightView: CellView? = null

    /**
     * Unlike the other fields, this one is non-null and starts at 0.
     */
    var position: Int = 0
    var minWidth: Int? = null
    var maxWidth: Int? = null
    var minHeight: Int? = null
    var maxHeight: Int? = null
    var padding: Int? = null
    var margin: Int? = null

    var label: String? = null
    var tags: ArrayList<String>? = null
    var notes: ArrayList<String>? = null
    var groups: ArrayList<ArrayList<String>>? = null
    var hint2: String? = null
}
