/*
 * Defines the base type for cell models and the nested attribute holder that ConfigCell,
 * ContainerCell, DataCell and ExtendedCell extend; it carries only mutable nullable fields with no
 * logic, so each field stays null until a caller assigns it.
 */
package com.dianping.shield.dynamic.model.cell

import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.model.extra.CellActions
import com.dianping.shield.dynamic.model.extra.CellDecor
import com.dianping.shield.dynamic.model.extra.CellHeader
import com.dianping.shield.dynamic.model.extra.style.CellStyle
import com.dianping.shield.dynamic.model.vc.HeaderInfo
import com.dianping.shield.dynamic.model.view.AnimationView

abstract class CellBase : CellContract {
    /**
     * These are the shared fields every subclass inherits; because the class is abstract, it
     * exists only as part of a concrete cell.
     */
    abstract class CellAttributes : CellBase() {
        override var identifier: String? = null
        var title: String? = null
        var style: CellStyle? = null
        var size: Int? = null
        var visible: Boolean? = null
        var layout: CellHeader? = null
        var spacing: Int? = null
        var header: HeaderInfo? = null
        var footer: CellDecor? = null
        var background: CellDecor? = null
        var actions: CellActions? = null
        var content: AnimationView? = null
    }
}
