/*
 * Mutable padding settings for a cell: four Int insets that default to zero, plus an optional
 * divider config and an optional listener, all exposed as plain Java fields through @JvmField.
 */
package com.dianping.shield.component.extensions.common

import com.dianping.shield.component.interfaces.CellListener
import com.dianping.shield.component.utils.DividerUtils

import kotlin.jvm.JvmField

/**
 * 间距相关的配置
 */
 open class CellPaddingExtension : CellExtension() {

     @JvmField
     var top: Int = 0

     @JvmField
     var left: Int = 0

     @JvmField
     var right: Int = 0

     @JvmField
     var bottom: Int = 0

    @JvmField
    var divider: DividerUtils.DividerConfig? = null

    @JvmField
    var listener: CellListener? = null

    /**
     * Runs the parent's reset first, then returns each field declared here to its declared
     * default.
     */
    override fun clear() {
        super.clear()
        top = 0
        left = 0
        right = 0
        bottom = 0
        divider = null
        listener = null
    }
}
