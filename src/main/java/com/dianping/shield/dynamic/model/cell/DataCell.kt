/*
 * Describes a data-bearing cell. It combines the shared attributes from CellBase.CellAttributes,
 * the label and view-model properties required by the interfaces, and selection, ordering and two
 * action groups for its sides. Every property is nullable and defaults to null.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.extra.ActionGroup
import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.view.ViewModel
import org.json.JSONObject

class DataCell : CellBase.CellAttributes(), CellLabels, ViewModel {
    override var subheading: String? = null
    override var caption: String? = null
    override var jsonData: JSONObject? = null
    override var iconWidth: Int? = null
    override var detailText: String? = null
    override var titleText: String? = null
    override var subtitleText: String? = null
    override var level: Int? = null
    override var active: Boolean? = null
    override var name: String? = null
    override var hint: String? = null
    override var note: String? = null
    var selected: Boolean? = null
    var gap: Int? = null
    var order: Int? = null
    var tooltip: String? = null
    var suffix: String? = null
    var sticky: Boolean? = null
    /**
     * The left and right action groups are held separately, so either one may be null on its own.
     */
    var leftGroup: ActionGroup? = null
    var rightGroup: ActionGroup? = null
    override var extraMap: Map<String, String>? = null
}
