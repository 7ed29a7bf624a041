/*
 * Keeps two nullable Drawable references in one process-wide object, so code can store a drawable
 * through a setter and read it back elsewhere through the matching getter.
 */
package com.dianping.shield.utils

import android.graphics.drawable.Drawable

object DrawableHolder {
    private var firstDrawable: Drawable? = null
    private var secondDrawable: Drawable? = null

    fun getFirstDrawable(): Drawable? {
        return firstDrawable
    }

    fun setFirstDrawable(firstDrawable: Drawable?) {
        this.firstDrawable = firstDrawable
    }

    fun getSecondDrawable(): Drawable? {
        return secondDrawable
    }

    fun setSecondDrawable(secondDrawable: Drawable?) {
        this.secondDrawable = secondDrawable
    }
}
