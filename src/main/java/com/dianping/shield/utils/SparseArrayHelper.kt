/*
 * Checks whether a SparseArray holds a given value, letting PatchProxy handle the call when a
 * patch supports it and otherwise scanning the stored values in index order.
 */
package com.dianping.shield.utils

import android.util.SparseArray
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SparseArrayHelper {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun containsElement(element: Any?, elementList: SparseArray<*>): Boolean {
            val args = arrayOf<Any?>(element, elementList)
            val redirect = changeQuickRedirect
            if (PatchProxy.isSupport(args, this, redirect, false, "42b0b18281d8def45f99c05a9efa2437", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(args, this, redirect, false, "42b0b18281d8def45f99c05a9efa2437") as Boolean
            }

            val size = elementList.size()
            for (i in 0 until size) {
                // Kotlin's == calls equals with null handling, so a null element matches a null
                // value; keys are ignored, and an empty array returns false.
                if (elementList.valueAt(i) == element) {
                    return true
                }
            }

            return false
        }
    }
}
