/*
 * Declares nullable layout and state settings for a cell, and every member is var, so implementers
 * must expose setters as well.
 */
package com.dianping.shield.dynamic.model.extra

interface CellToggles {
    var weight: Float?
    var editable: Boolean?
    var expanded: Boolean?
    var sticky: Boolean?
    var bordered: Boolean?
    var maxLines: Int?
    var minHeight: Int?
    var removable: Boolean?
    var highlighted: Boolean?
    var label: String?
    var enabled: Boolean?
}
