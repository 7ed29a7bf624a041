/*
 * Holds the settings of one configurable cell by combining the shared attributes of
 * CellBase.CellAttributes with the label, toggle and view-model properties it must override, plus
 * a divider flag. Nothing is computed here; each property is a nullable slot that stays null until
 * assigned.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.extra.CellToggles
import com.dianping.shield.dynamic.model.view.ViewModel
import org.json.JSONObject

class ConfigCell : CellBase.CellAttributes(), CellLabels, CellToggles, ViewModel {
    override var titleText: String? = null
    override var subtitleText: String? = null
    override var detailText: String? = null
    override var subheading: String? = null
    override var caption: String? = null
    /**
     * The raw payload is kept as an org.json object, and this class neither parses nor validates
     * it.
     */
    override var jsonData: JSONObject? = null
    override var iconWidth: Int? = null
    override var level: Int? = null
    override var active: Boolean? = null
    override var name: String? = null
    override var hint: String? = null
    override var note: String? = null
    override var editable: Boolean? = null
    override var weight: Float? = null
    override var expanded: Boolean? = null
    override var sticky: Boolean? = null
    override var bordered: Boolean? = null
    override var removable: Boolean? = null
    override var maxLines: Int? = null
    override var highlighted: Boolean? = null
    override var minHeight: Int? = null
    override var label: String? = null
    override var enabled: Boolean? = null
    override var extraMap: Map<String, String>? = null
    /**
     * This is the only property here that no interface requires.
     */
    var dividerVisible: Boolean? = null
}
