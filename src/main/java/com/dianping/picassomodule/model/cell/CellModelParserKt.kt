/*
 * Turns a JSON cell description into one of five cell model kinds, chosen by its integer "type".
 * Each parse function creates a fresh model and fills it in a fixed order. First fillCommonFields
 * copies the keys every kind shares. Then come whichever of the view, hover, exposure and tab
 * helpers apply to that kind, and last the kind's own keys. Missing keys leave most fields null,
 * with a few explicit defaults, since every read goes through JsonFieldReader's opt readers and
 * nested objects are parsed only when present. Arrays become lists built by index, and entries
 * that cannot be read are dropped, except in the grid areas.
 */
package com.dianping.picassomodule.model.cell

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.extra.applyExposureConfig
import com.dianping.picassomodule.model.extra.applyHoverConfig
import com.dianping.picassomodule.model.extra.applyTabConfig
import com.dianping.picassomodule.model.extra.parseFeedbackInfo
import com.dianping.picassomodule.model.extra.parseMargin
import com.dianping.picassomodule.model.extra.parseTrackInfo
import com.dianping.picassomodule.model.view.fillBaseView
import com.dianping.picassomodule.model.view.parseAttachStatusView
import com.dianping.picassomodule.model.view.parseGridItemView
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.picassomodule.model.view.parseView
import com.dianping.picassomodule.model.vc.ViewControllerModelParser
import com.dianping.shield.dynamic.model.cell.CellBase.CellAttributes
import com.dianping.shield.dynamic.model.cell.ConfigCell
import com.dianping.shield.dynamic.model.cell.ContainerCell
import com.dianping.shield.dynamic.model.cell.DataCell
import com.dianping.shield.dynamic.model.cell.ExtendedCell
import com.dianping.shield.dynamic.model.cell.CellConfig
import com.dianping.shield.dynamic.model.extra.CellBackground.CellStyle
import com.dianping.shield.dynamic.model.view.CellView
import org.json.JSONObject

// Unknown or missing types fall back to the swipe cell.
fun parseCell(json: JSONObject): CellAttributes? {
    // Types 3 and 4 share one parser and differ only in the flag passed, which becomes the cell's
    // enabled value; for example type 4 yields enabled = false.
    return when (JsonFieldReader.optInteger(json, "type")) {
        0 -> parseSwipeCell(json)
        1 -> parseGridCell(json)
        2 -> parseScrollCell(json)
        3 -> parseInputCell(json, true)
        4 -> parseInputCell(json, false)
        5 -> parseSegmentCell(json)
        else -> parseSwipeCell(json)
    }
}
/**
 * Copies the keys shared by all cell kinds onto the base attributes; a null json returns at once
 * and leaves the cell as it was. Each nested object key is parsed only when present, so an absent
 * key leaves its field null rather than holding an empty model.
 */
fun fillCommonFields(cell: CellAttributes, json: JSONObject?) {
    json ?: return
    cell.identifier = JsonFieldReader.optString(json, "identifier")
    cell.title = JsonFieldReader.optString(json, "backgroundColor")
    // The as? cast turns a gradient result that is not a CellStyle into null instead of throwing.
    cell.style = JsonFieldReader.parseGradientColor(json, "gradientBackgroundColor") as? CellStyle
    cell.size = JsonFieldReader.optInteger(json, "selectionStyle")
    cell.visible = JsonFieldReader.optBoolean(json, "autoMargin")
    cell.layout = JsonFieldReader.optJSONObject(json, "marginInfo")?.let { parseMargin(it) }
    cell.spacing = JsonFieldReader.optInteger(json, "separatorLineStyle")
    cell.header = JsonFieldReader.optJSONObject(json, "separatorLineInfo")
        ?.let { ViewControllerModelParser.parseSeparatorLine(it) }
    // Both "viewMgeInfo" and "clickMgeInfo" go through parseTrackInfo, landing in footer and
    // background respectively.
    cell.footer = JsonFieldReader.optJSONObject(json, "viewMgeInfo")?.let { parseTrackInfo(it) }
    cell.background = JsonFieldReader.optJSONObject(json, "clickMgeInfo")?.let { parseTrackInfo(it) }
    cell.actions = JsonFieldReader.optJSONObject(json, "midasInfo")?.let { parseFeedbackInfo(it) }
}
/**
 * Builds the fallback cell kind: common fields, then the base view, then exposure settings, then
 * its own arrow, clipping and swipe keys.
 */
fun parseSwipeCell(json: JSONObject): DataCell {
    return DataCell().also {
        fillCommonFields(it, json)
        fillBaseView(it, json)
        applyExposureConfig(it, json)
        it.reuseIdentifier = JsonFieldReader.optString(json, "reuseIdentifier")
        it.showArrow = JsonFieldReader.optBoolean(json, "showArrow")
        it.arrowPositionType = JsonFieldReader.optInteger(json, "arrowPositionType")
        it.arrowOffset = JsonFieldReader.optInteger(json, "arrowOffset")
        it.arrowTintColor = JsonFieldReader.optString(json, "arrowTintColor")
        it.clipToBounds = JsonFieldReader.optBoolean(json, "clipToBounds")
        // Leading and trailing swipe configurations are parsed independently, and each stays null
        // when its key is absent.
        it.leadingActionsConfiguration =
            JsonFieldReader.optJSONObject(json, "leadingActionsConfiguration")
                ?.let { parseSwipeConfig(it) }
        it.trailingActionsConfiguration =
            JsonFieldReader.optJSONObject(json, "trailingActionsConfiguration")
                ?.let { parseSwipeConfig(it) }
    }
}
/**
 * The layout flag is stored as enabled, and autoKeyboardAware is read only when the flag is false,
 * so for type 3 that field keeps whatever value ConfigCell starts with.
 */
fun parseInputCell(json: JSONObject, layout: Boolean): ConfigCell {
    return ConfigCell().also {
        fillCommonFields(it, json)
        fillBaseView(it, json)
        applyHoverConfig(it, json)
        applyExposureConfig(it, json)
        it.enabled = layout
        if (!layout) {
            it.autoKeyboardAware = JsonFieldReader.optBoolean(json, "autoKeyboardAware")
        }
    }
}
/**
 * Builds a grid cell; unlike the swipe and input kinds it skips fillBaseView, and its child views
 * come from "viewInfos" instead.
 */
fun parseGridCell(json: JSONObject): ExtendedCell {
    return ExtendedCell().also {
        fillCommonFields(it, json)
        applyExposureConfig(it, json)
        it.reuseIdentifier = JsonFieldReader.optString(json, "reuseIdentifier")
        // A missing colCount becomes 0, while rowCount and height stay null when absent.
        it.colCount = JsonFieldReader.optInteger(json, "colCount") ?: 0
        it.rowCount = JsonFieldReader.optInteger(json, "rowCount")
        it.height = JsonFieldReader.optInteger(json, "height")
        it.viewInfos = JsonFieldReader.optJSONArray(json, "viewInfos")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    // Non-object entries are skipped, so the list can be shorter than the array
                    // and later indexes shift: [{...}, 7, {...}] gives two views.
                    JsonFieldReader.optJSONObject(array, i)?.let { jsonObject ->
                        add(parseGridItemView(jsonObject))
                    }
                }
            }
        }
        // Background and mask views use the same interactive view parser, each wrapped in a
        // CellViewState.
        it.backgroundView =
            JsonFieldReader.optJSONObject(json, "backgroundViewInfo")?.let { jsonObject ->
                CellView.CellViewState(
                    parseInteractiveView(jsonObject)
                )
            }
        it.maskView = JsonFieldReader.optJSONObject(json, "maskViewInfo")?.let { jsonObject ->
            CellView.CellViewState(
                parseInteractiveView(jsonObject)
            )
        }

        it.xGap = JsonFieldReader.optInteger(json, "xGap")
        it.yGap = JsonFieldReader.optInteger(json, "yGap")
        // Row heights and column widths are kept as strings, not converted to numbers.
        it.gridRowHeights = JsonFieldReader.optJSONArray(json, "gridRowHeights")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    JsonFieldReader.optString(array, i)?.let { add(it) }
                }
            }
        }
        it.gridColWidths = JsonFieldReader.optJSONArray(json, "gridColWidths")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    JsonFieldReader.optString(array, i)?.let { add(it) }
                }
            }
        }
        it.gridAreas = JsonFieldReader.optJSONArray(json, "gridAreas")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    // Every outer entry adds a row, and an entry that cannot be read as an array
                    // adds an empty one, so the row count matches the input: [["a","b"], 5] yields
                    // [["a","b"], []].
                    add(buildList {
                        JsonFieldReader.optJSONArray(array, i)?.let { subArray ->
                            for (j in 0 until subArray.length()) {
                                JsonFieldReader.optString(subArray, j)?.let { add(it) }
                            }
                        }
                    })
                }
            }
        }
        it.gridSelectionStyle = JsonFieldReader.optInteger(json, "gridSelectionStyle")
        it.gridSeparatorLineStyle = JsonFieldReader.optInteger(json, "gridSeparatorLineStyle")
        it.gridSeparatorLineColor = JsonFieldReader.optString(json, "gridSeparatorLineColor")
    }
}
/**
 * Builds a scrolling container cell; its child views use parseView rather than the grid item
 * parser.
 */
fun parseScrollCell(json: JSONObject): ContainerCell {
    return ContainerCell().also {
        fillCommonFields(it, json)
        applyExposureConfig(it, json)
        it.scrollStyle = JsonFieldReader.optInteger(json, "scrollStyle")
        it.scrollDirection = JsonFieldReader.optInteger(json, "scrollDirection")
        it.colCount = JsonFieldReader.optInteger(json, "colCount")
        it.rowCount = JsonFieldReader.optInteger(json, "rowCount")
        it.viewInfos = JsonFieldReader.optJSONArray(json, "viewInfos")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    // Empty objects are dropped along with non-objects, so a {} in "viewInfos"
                    // adds no view.
                    JsonFieldReader.optJSONObject(array, i)?.takeIf { jsonObject ->
                        jsonObject.length() > 0
                    }?.let { jsonObject ->
                        add(parseView(jsonObject))
                    }
                }
            }
        }
        it.backgroundView =
            JsonFieldReader.optJSONObject(json, "backgroundViewInfo")?.let { jsonObject ->
                CellView.CellViewState(
                    parseInteractiveView(jsonObject)
                )
            }
        it.maskView = JsonFieldReader.optJSONObject(json, "maskViewInfo")?.let { jsonObject ->
            CellView.CellViewState(
                parseInteractiveView(jsonObject)
            )
        }
        // The attach view is parsed only when "attachViewInfo" is present, and otherwise stays
        // null.
        it.attachView =
            JsonFieldReader.optJSONObject(json, "attachViewInfo")?.let { jsonObject ->
                parseAttachStatusView(jsonObject)
            }
        it.attachTriggerDistance = JsonFieldReader.optInteger(json, "attachTriggerDistance")
        it.xGap = JsonFieldReader.optInteger(json, "xGap")
        it.yGap = JsonFieldReader.optInteger(json, "yGap")
        it.galleryGap = JsonFieldReader.optInteger(json, "galleryGap")
        // The interval is multiplied by 1000 before it is stored: 3 becomes 3000, and an absent
        // key stays null.
        it.autoLoopInterval = JsonFieldReader.optInteger(json, "autoLoopInterval")?.times(1000)
        // A missing page callback becomes an empty string, while attachTriggeredCallBack on the
        // next line stays null when absent.
        it.pageChangedCallBack = JsonFieldReader.optString(json, "pageChangedCallBack") ?: ""
        it.attachTriggeredCallBack =
            JsonFieldReader.optString(json, "attachTriggeredCallBack")
        it.scrollEnabled = JsonFieldReader.optBoolean(json, "scrollEnabled")
        it.pageIndex = JsonFieldReader.optInteger(json, "pageIndex")
        it.enableAdaptiveCellHeight =
            JsonFieldReader.optBoolean(json, "enableAdaptiveCellHeight")
        it.enableAdaptiveCellHeightAnimation =
            JsonFieldReader.optBoolean(json, "enableAdaptiveCellHeightAnimation")
        it.autoContentMargin = JsonFieldReader.optBoolean(json, "autoContentMargin")
        // The content margin uses the same parseMargin helper as the common "marginInfo" key.
        it.contentMargin = JsonFieldReader.optJSONObject(json, "contentMarginInfo")?.let { jsonObject ->
            parseMargin(jsonObject)
        }
    }
}
/**
 * Builds a segment cell; the hover, exposure and tab helpers run before the button titles and
 * remaining keys are read.
 */
fun parseSegmentCell(json: JSONObject): CellConfig {
    return CellConfig().also {
        fillCommonFields(it, json)
        applyHoverConfig(it, json)
        applyExposureConfig(it, json)
        applyTabConfig(it, json)
        // Titles come from "buttonTitles", and entries that cannot be read as strings are skipped,
        // so the item count can be lower than the array length.
        it.items = JsonFieldReader.optJSONArray(json, "buttonTitles")?.let { array ->
            buildList {
                for (i in 0 until array.length()) {
                    JsonFieldReader.optString(array, i)?.let { add(it) }
                }
            }
        }
        // The initial index is stored as read, with no check against the number of items.
        it.initialSelectedIndex = JsonFieldReader.optInteger(json, "initialSelectedIndex")
        it.enableHover = JsonFieldReader.optBoolean(json, "enableHover")
        it.autoContentMargin = JsonFieldReader.optBoolean(json, "autoContentMargin")
        it.contentMargin = JsonFieldReader.optJSONObject(json, "contentMarginInfo")?.let { jsonObject ->
            parseMargin(jsonObject)
        }

        // Replace a raw JSON "custom" entry with its converted form.
        it.level?.decor?.let { decor ->
            (decor["custom"] as? JSONObject)?.let { custom ->
                decor["custom"] = JsonFieldReader.jsonToMap(custom)
            }
        }
    }
}
