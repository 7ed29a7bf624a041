/*
 * Plain holder of style data tied to an optional owning CellExtension: a context, top and bottom
 * items, a title and a background drawable.
 */
package com.dianping.shield.component.extensions.common

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.dianping.shield.node.useritem.UserItem

open class CellStyle(val owner: CellExtension?) {
    var context: Context? = null

    var topItem: UserItem? = null

    var bottomItem: UserItem? = null

    var title: String? = null

    var background: GradientDrawable? = null
}
