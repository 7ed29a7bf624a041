package com.dianping.shield.node.processor.impl.divider

import android.graphics.Rect

/**
 * Replaces every side that is still -1 with the matching side of [other].
 */
fun Rect.fillUnset(other: Rect?): Rect {
    // A null [other] leaves this rect unchanged. Sides not equal to -1 are kept.
    other?.let {
        left = if (left == -1) it.left else left
        right = if (right == -1) it.right else right
        top = if (top == -1) it.top else top
        bottom = if (bottom == -1) it.bottom else bottom
    }
    return this
}
