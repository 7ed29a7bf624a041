/*
 * Sealed, so a when over ColorInfo can cover both cases without an else. The colours are kept as
 * strings, and the orientation may be null.
 */
package com.dianping.shield.dynamic.model.extra

/**
 * A colour given to a cell: one plain colour, or a gradient from startColor to endColor.
 */
sealed class ColorInfo {
    data class SolidColor(val color: String) : ColorInfo()

    data class CellStyle(val startColor: String, val endColor: String, val orientation: Int?) : ColorInfo()
}
