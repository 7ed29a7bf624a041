/*
 * Turns a JSON description of a list section into one of three section models, chosen by the
 * integer "type" field. parseSection dispatches on that field, and each type-specific builder
 * creates an empty model and first passes it to applyCommonSectionFields for the shared
 * identifier, header, footer, separator and background fields. Each builder then fills in its own
 * fields. Nested objects are handed to the parse helpers imported from the cell, view, extra and
 * vc packages. An optional nested object is parsed only when the reader returns one, so an absent
 * object reaches its setter as null.
 */
package com.dianping.picassomodule.model.section

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.cell.parseCell
import com.dianping.picassomodule.model.extra.parseMargin
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.picassomodule.model.view.parseMarginView
import com.dianping.picassomodule.model.view.parseReusableView
import com.dianping.picassomodule.model.vc.parseSeparatorLine
import com.dianping.shield.dynamic.model.cell.CellBase
import com.dianping.shield.dynamic.model.section.CellSection
import com.dianping.shield.dynamic.model.section.GridSection
import com.dianping.shield.dynamic.model.section.SectionBase
import com.dianping.shield.dynamic.model.section.SectionWithViews
import com.dianping.shield.dynamic.model.view.ReusableView
import org.json.JSONObject

/**
 * Returns the chosen model as the shared base type, so callers must downcast to reach
 * type-specific fields; for example, {"type": 2} yields a GridSection and {"type": 1} a
 * SectionWithViews.
 */
fun parseSection(jsonObject: JSONObject): SectionBase.Attributes? {
    val type = JsonFieldReader.optInteger(jsonObject, "type")
    // a missing or unknown type falls back to a cell section
    return when (type?.toInt()) {
        0 -> parseCellSection(jsonObject)
        1 -> parseSectionWithViews(jsonObject)
        2 -> parseGridSection(jsonObject)
        else -> parseCellSection(jsonObject)
    }
}

/**
 * Reads exactly the same keys as parseSectionWithViews and differs from it only in the model class
 * it creates.
 */
fun parseGridSection(jsonObject: JSONObject): GridSection {
    val section = GridSection()
    applyCommonSectionFields(section, jsonObject)
    // colCount is the only numeric field given a default: a missing value becomes 0, so the setter
    // always receives a plain Int, while xGap, yGap and selectionStyle below are passed on still
    // nullable.
    section.setColCount((JsonFieldReader.optInteger(jsonObject, "colCount") ?: 0).toInt())
    // When "viewInfos" is absent, the setter receives null rather than an empty list, so an absent
    // array and an empty array stay distinguishable.
    section.setViewInfos(
        JsonFieldReader.optJSONArray(jsonObject, "viewInfos")?.let { infos ->
            val list = ArrayList<ReusableView>()
            for (i in 0 until infos.length()) {
                // Entries that the reader does not return as objects, and objects that
                // parseReusableView turns into null, are dropped, so list positions need not match
                // array indices; for example, [{...}, 5, {...}] gives two views.
                val item = JsonFieldReader.optJSONObject(infos, i)
                    ?.let { parseReusableView(it) }
                if (item != null) list.add(item)
            }
            list
        }
    )
    section.setXGap(JsonFieldReader.optInteger(jsonObject, "xGap"))
    section.setYGap(JsonFieldReader.optInteger(jsonObject, "yGap"))
    section.setBackgroundColor(JsonFieldReader.optString(jsonObject, "backgroundColor"))
    section.setAutoMargin(JsonFieldReader.optBoolean(jsonObject, "autoMargin"))
    section.setMarginInfo(
        JsonFieldReader.optJSONObject(jsonObject, "marginInfo")
            ?.let { parseMargin(it) }
    )
    section.setSelectionStyle(JsonFieldReader.optInteger(jsonObject, "selectionStyle"))
    return section
}

/**
 * Builds the simplest section: the common fields plus a list of cells, with each array entry
 * parsed by parseCell.
 */
fun parseCellSection(jsonObject: JSONObject): CellSection {
    val section = CellSection()
    applyCommonSectionFields(section, jsonObject)
    section.setCellInfos(
        JsonFieldReader.optJSONArray(jsonObject, "cellInfos")?.let { infos ->
            val list = ArrayList<CellBase>()
            for (i in 0 until infos.length()) {
                val item = JsonFieldReader.optJSONObject(infos, i)
                    ?.let { parseCell(it) }
                // Uses the same skip rule as the view lists: unusable entries are dropped rather
                // than stored as null, so the resulting list holds no null elements.
                if (item != null) list.add(item)
            }
            list
        }
    )
    return section
}

/**
 * Uses the same keys and the same null handling as parseGridSection, including the 0 default for
 * colCount.
 */
fun parseSectionWithViews(jsonObject: JSONObject): SectionWithViews {
    val section = SectionWithViews()
    applyCommonSectionFields(section, jsonObject)
    section.setColCount((JsonFieldReader.optInteger(jsonObject, "colCount") ?: 0).toInt())
    section.setViewInfos(
        JsonFieldReader.optJSONArray(jsonObject, "viewInfos")?.let { infos ->
            val list = ArrayList<ReusableView>()
            for (i in 0 until infos.length()) {
                val item = JsonFieldReader.optJSONObject(infos, i)
                    ?.let { parseReusableView(it) }
                if (item != null) list.add(item)
            }
            list
        }
    )
    section.setXGap(JsonFieldReader.optInteger(jsonObject, "xGap"))
    section.setYGap(JsonFieldReader.optInteger(jsonObject, "yGap"))
    section.setBackgroundColor(JsonFieldReader.optString(jsonObject, "backgroundColor"))
    section.setAutoMargin(JsonFieldReader.optBoolean(jsonObject, "autoMargin"))
    section.setMarginInfo(
        JsonFieldReader.optJSONObject(jsonObject, "marginInfo")
            ?.let { parseMargin(it) }
    )
    section.setSelectionStyle(JsonFieldReader.optInteger(jsonObject, "selectionStyle"))
    return section
}

/**
 * Writes the fields shared by every section type into any SectionBase.Attributes, and is called by
 * each of the three builders before they set their own fields.
 */
fun applyCommonSectionFields(section: SectionBase.Attributes, jsonObject: JSONObject) {
    section.setIdentifier(JsonFieldReader.optString(jsonObject, "identifier"))
    section.setSectionHeaderHeight(JsonFieldReader.optInteger(jsonObject, "sectionHeaderHeight"))
    section.setSectionFooterHeight(JsonFieldReader.optInteger(jsonObject, "sectionFooterHeight"))
    section.setLinkType(JsonFieldReader.optInteger(jsonObject, "linkType"))
    // Header and footer cells go through the same parseCell used for cellInfos entries.
    section.setHeaderCellInfo(
        JsonFieldReader.optJSONObject(jsonObject, "headerCellInfo")
            ?.let { parseCell(it) }
    )
    section.setFooterCellInfo(
        JsonFieldReader.optJSONObject(jsonObject, "footerCellInfo")
            ?.let { parseCell(it) }
    )
    section.setSeparatorLineInfo(
        JsonFieldReader.optJSONObject(jsonObject, "separatorLineInfo")
            ?.let { parseSeparatorLine(it) }
    )
    // Unlike the nested-object fields, gradient colours are read by passing the parent object and
    // the key to parseGradientColor, which does its own lookup.
    section.setSectionHeaderBackgroundColor(JsonFieldReader.parseGradientColor(jsonObject, "sectionHeaderBackgroundColor"))
    section.setSectionFooterBackgroundColor(JsonFieldReader.parseGradientColor(jsonObject, "sectionFooterBackgroundColor"))
    // Section header and footer views are parsed as margin views, while backgroundViewInfo below
    // uses parseInteractiveView.
    section.setSectionHeaderViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "sectionHeaderViewInfo")
            ?.let { parseMarginView(it) }
    )
    section.setSectionFooterViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "sectionFooterViewInfo")
            ?.let { parseMarginView(it) }
    )
    section.setSectionIndexTitle(JsonFieldReader.optString(jsonObject, "sectionIndexTitle"))
    section.setBackgroundViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "backgroundViewInfo")
            ?.let { parseInteractiveView(it) }
    )
}
