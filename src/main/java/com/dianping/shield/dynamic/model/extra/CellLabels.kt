/*
 * Cell text and level properties; visible is read-only, so implementers need only a getter.
 */
package com.dianping.shield.dynamic.model.extra

interface CellLabels {
    var level: Int?
    val visible: Boolean?
    var name: String?
    var hint: String?
    var note: String?

}
