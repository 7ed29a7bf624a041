@file:JvmName("ColorParser")

package com.dianping.shield.dynamic.model.extra

import android.graphics.Color

/**
 * Parses a color string, prefixing "#" when missing.
 * Returns Int.MAX_VALUE for blank or unparsable input.
 */
fun parseColor(colorStr: String): Int {

    // Whitespace-only input counts as blank.
    val hex = colorStr.trim()
    if (hex.isEmpty()) return Int.MAX_VALUE

    // Named colors such as "red" also get the prefix, so they fail and return Int.MAX_VALUE.
    val colorStrWithHash = if (!hex.startsWith("#")) "#$hex" else hex

    return try {
        Color.parseColor(colorStrWithHash)
    } catch (e: Exception) {
        Int.MAX_VALUE
    }
}
