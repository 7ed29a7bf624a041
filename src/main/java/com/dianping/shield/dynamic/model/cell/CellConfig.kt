/*
 * Holds one flat, mutable set of nullable cell settings that fulfils CellBase.CellAttributes and
 * the CellLabels, CellToggles, CellContainerProps and CellViewHolder contracts in a single object.
 * Every property starts as null, so null is the state of any field not yet assigned, and readers
 * must handle it before use. The class has no logic: callers fill it by assignment and read it
 * through whichever supertype they hold.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.extra.CellContainerProps
import com.dianping.shield.dynamic.model.extra.CellHeader
import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.extra.CellToggles
import com.dianping.shield.dynamic.model.extra.style.CellStyle
import com.dianping.shield.dynamic.model.view.CellChild
import com.dianping.shield.dynamic.model.view.CellElement
import com.dianping.shield.dynamic.model.view.CellView
import com.dianping.shield.dynamic.model.view.CellViewHolder

/**
 * The empty primary constructor leaves every field null, and the same object can be passed
 * wherever any of the five supertypes is expected.
 */
class CellConfig() : CellBase.CellAttributes(),
        CellLabels,
        CellToggles,
        CellContainerProps,
        CellViewHolder {

    override var weight: Float? = null
    override var columnCount: Int? = null
    override var rowSpan: Int? = null
    override var dividerVisible: Boolean? = null
    override var hidden: Boolean? = null
    override var marginTop: Int? = null
    override var clickable: Boolean? = null
    override var height: Int? = null
    override var selected: Boolean? = null
    override var identifier2: String? = null
    override var editable: Boolean? = null
    override var expanded: Boolean? = null
    override var sticky: Boolean? = null
    override var bordered: Boolean? = null
    override var removable: Boolean? = null
    override var maxLines: Int? = null
    override var highlighted: Boolean? = null
    override var minHeight: Int? = null
    override var label: String? = null
    override var spacing2: Int? = null
    /**
     * The fields from here through pinned override nothing, so they are reachable only through a
     * CellConfig reference, never through the supertypes.
     */
    var header2: CellHeader? = null
    var loading: Boolean? = null
    var tags: ArrayList<String>? = null
    var sortOrder: Int? = null
    var pinned: Boolean? = null
    override var enabled: Boolean? = null
    override var name: String? = null
    override var hint: String? = null
    override var note: String? = null
    override var level: Int? = null
    override var title2: String? = null
    override var subtitle: String? = null
    override var desc: String? = null
    override var caption: String? = null
    override var container: CellChild? = null
    override var offsetX: Int? = null
    override var offsetY: Int? = null
    override var backgroundColor: String? = null
    override var paddingLeft: Int? = null
    override var paddingRight: Int? = null
    override var borderColor: String? = null
    override var paddingTop: Int? = null
    override var paddingBottom: Int? = null
    override var cornerRadius: Int? = null
    override var textColor: String? = null
    override var visible: Boolean? = null

    override var action: CellStyle? = null
    override var footer2: String? = null
    /**
     * The in projection lets callers add CellElement values, but reads return Any?, so elements
     * must be cast back before use.
     */
    override var items: ArrayList<in CellElement>? = null
    override var leftView: CellView.CellViewState? = null
    override var rightView: CellView.CellViewState? = null
}
