/*
 * Models a cell that groups child cells. The children list comes in through the primary
 * constructor. The shared attributes, label and container properties, left and right view states
 * and layout measurements are plain nullable fields. The class holds state only and performs no
 * layout itself.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.extra.CellContainerProps
import com.dianping.shield.dynamic.model.extra.CellHeader
import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.view.AttachStatusView
import com.dianping.shield.dynamic.model.view.CellChild
import com.dianping.shield.dynamic.model.view.CellView.CellViewState

/**
 * This is the only constructor parameter, and it is a var, so the list can be replaced after
 * construction.
 */
class ContainerCell(
    var children: ArrayList<CellChild>?
) : CellBase.CellAttributes(), CellLabels, CellContainerProps {
    override var containerTitle: String? = null
    override var containerSubtitle: String? = null
    override var containerDetail: String? = null
    override var containerSummary: String? = null
    override var containerCaption: String? = null
    override var level: Int? = null
    override var active: Boolean? = null
    override var name: String? = null
    override var hint: String? = null
    override var note: String? = null
    override var rowCount: Int? = null

    var leftState: CellViewState? = null
    var rightState: CellViewState? = null
    var attachStatus: AttachStatusView? = null
    var columnCount: Int? = null
    var rowSpan: Int? = null
    var cellHeader: CellHeader? = null
    var isExpanded: Boolean? = null
    var marginTop: Int? = null
    var gap: Int? = null
    var padding: Int? = null
    var margin: Int? = null
    var offsetX: Int? = null
    var offsetY: Int? = null

    var limit: Int? = null
    var removable: Boolean? = null
    var maxLines: Int? = null
    var highlighted: Boolean? = null
    var bordered: Boolean? = null
    var hintText: String? = null
    var footerLabel: String? = null

    /**
     * Lets callers build an empty container and set its children later; in that case children
     * starts as null, not as an empty list, so readers must check before iterating.
     */
    constructor() : this(null)
}
