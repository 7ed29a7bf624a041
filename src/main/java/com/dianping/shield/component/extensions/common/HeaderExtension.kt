/*
 * Header configuration that extends HeaderBaseExtension with four Int margins, an optional
 * listener and an optional divider config, all reset by clear().
 */
package com.dianping.shield.component.extensions.common

import com.dianping.shield.component.interfaces.CellListener
import com.dianping.shield.component.utils.DividerUtils

import kotlin.jvm.JvmField

/**
 * 描述：用来配置cell的显示
 */
 open class HeaderExtension : HeaderBaseExtension() {

    @JvmField
    var leftMargin: Int = 0

    @JvmField
    var topMargin: Int = 0

    @JvmField
    var rightMargin: Int = 0

    @JvmField
    var bottomMargin: Int = 0

    @JvmField
    var listener: CellListener? = null

    @JvmField
    var divider: DividerUtils.DividerConfig? = null

    /**
     * Calls the parent's clear first, then sets the margins back to 0 and drops the divider and
     * listener references.
     */
    override fun clear() {
        super.clear()
        leftMargin = 0
        topMargin = 0
        rightMargin = 0
        bottomMargin = 0
        divider = null
        listener = null
    }
}
