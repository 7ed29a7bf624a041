/*
 * Converts color strings to packed ARGB ints through Color.parseColor and uses -1 as the failure
 * value.
 */
package com.dianping.shield.component.extensions.common

import android.graphics.Color
import android.text.TextUtils

class ColorParser {

    companion object {
        fun parseColor(colorStr: String): Int {
            // An empty string returns -1 without reaching the parser.
            if (TextUtils.isEmpty(colorStr)) return -1
            var color = -1
            try {
                // A string that parses to "#FFFFFFFF" also yields -1.
                color = Color.parseColor(colorStr)
            } catch (e: Exception) {
                // 颜色格式错误时返回 -1
            }
            return color
        }
    }
}
