/*
 * Pairs a CellAction list with an enabled flag that starts as null.
 */
package com.dianping.shield.dynamic.model.extra

class ActionGroup(
    val actions: ArrayList<CellAction>
) {

    var enabled: Boolean? = null
}
