/*
 * Turns JSON objects and arrays into the shared cell models: margins, tracking data, feedback
 * actions, tab bars, index paths and grouped module entries. Each function reads fields through
 * JsonFieldReader, passes its nullable results to the model's setters, and falls back to a default
 * only in the places marked with an elvis operator. The apply functions fill a receiver the caller
 * already holds, while the parse functions build and return a new object. applyTabConfig calls
 * parseTabViewInfo for each tab entry, which in turn calls parseIndexPath, and it hands nested
 * view objects to ViewParserKt.
 */
package com.dianping.picassomodule.model.extra

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.view.ViewParserKt
import com.dianping.shield.dynamic.model.extra.CellActions
import com.dianping.shield.dynamic.model.extra.CellDecor
import com.dianping.shield.dynamic.model.extra.CellHeader
import com.dianping.shield.dynamic.model.extra.CellLabels
import com.dianping.shield.dynamic.model.extra.CellToggles
import com.dianping.shield.dynamic.model.extra.ColorValue
import com.dianping.shield.dynamic.model.extra.SimpleTrackInfo
import com.dianping.shield.dynamic.model.vc.ModuleInfo
import com.dianping.shield.dynamic.model.view.CellView
import com.dianping.shield.dynamic.model.view.CellViewHolder
import com.dianping.shield.dynamic.model.view.TabViewInfo
import com.dianping.shield.entity.IndexPath
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each margin key is read separately, and a missing key is passed on as null instead of being
 * replaced by zero.
 */
fun JSONObject.parseMargin(): CellHeader {
    val header = CellHeader()
    header.setLeftMargin(JsonFieldReader.optInteger(this, "leftMargin"))
    header.setRightMargin(JsonFieldReader.optInteger(this, "rightMargin"))
    header.setTopMargin(JsonFieldReader.optInteger(this, "topMargin"))
    header.setBottomMargin(JsonFieldReader.optInteger(this, "bottomMargin"))
    return header
}

/**
 * category and bid fall back to empty strings, but cid is passed on as it comes, so it can still
 * be null here.
 */
fun JSONObject.parseTrackInfo(): CellDecor {
    val decor = CellDecor()
    decor.setCategory(JsonFieldReader.optString(this, "category") ?: "")
    decor.setBid(JsonFieldReader.optString(this, "bid") ?: "")
    decor.setCid(JsonFieldReader.optString(this, "cid"))
    // labs becomes a map only when the key holds an object; otherwise null is stored.
    decor.setLabs(JsonFieldReader.optJSONObject(this, "labs")?.let { JsonFieldReader.toMap(it) })
    return decor
}

/**
 * Unlike parseTrackInfo, cid gets an empty-string fallback here and no bid is read.
 */
fun JSONObject.parseSimpleTrackInfo(): SimpleTrackInfo {
    val info = SimpleTrackInfo()
    info.setCategory(JsonFieldReader.optString(this, "category") ?: "")
    info.setCid(JsonFieldReader.optString(this, "cid") ?: "")
    info.setLabs(JsonFieldReader.optJSONObject(this, "labs")?.let { JsonFieldReader.toMap(it) })
    return info
}

fun JSONObject.parseFeedbackInfo(): CellActions {
    val actions = CellActions()
    actions.setFeedback(JsonFieldReader.optString(this, "feedback") ?: "")
    // Entries that are not strings become empty strings
    actions.setViewUrls(JsonFieldReader.optJSONArray(this, "viewURLs")?.let { array ->
        Array(array.length()) { index -> array.get(index) as? String ?: "" }
    })
    // clickURLs are converted the same way; when the key is absent, the let is skipped and null is
    // stored rather than an empty array.
    actions.setClickUrls(JsonFieldReader.optJSONArray(this, "clickURLs")?.let { array ->
        Array(array.length()) { index -> array.get(index) as? String ?: "" }
    })
    actions.setExtra(JsonFieldReader.optJSONObject(this, "extra")?.let { JsonFieldReader.toStringMap(it) })
    return actions
}

/**
 * Exposure keys are stored in setters with unrelated names, so the key-to-setter pairs below are
 * what readers of CellLabels must rely on.
 */
fun CellLabels.applyExposureConfig(jsonObject: JSONObject) {
    setLevel(JsonFieldReader.optInteger(jsonObject, "exposeDelay"))
    setName(JsonFieldReader.optString(jsonObject, "exposeCallback"))
    setHint(JsonFieldReader.optString(jsonObject, "appearOnScreenCallback"))
    setNote(JsonFieldReader.optString(jsonObject, "disappearFromScreenCallback"))
}

/**
 * As with exposure, each hover key is bound to one setter by position; hoverOffset is read as an
 * integer and widened to Float, and a null value stays null.
 */
fun CellToggles.applyHoverConfig(jsonObject: JSONObject) {
    setEditable(JsonFieldReader.optBoolean(jsonObject, "alwaysHover"))
    setWeight(JsonFieldReader.optInteger(jsonObject, "hoverOffset")?.toFloat())
    setExpanded(JsonFieldReader.optBoolean(jsonObject, "autoOffset"))
    setSticky(JsonFieldReader.optBoolean(jsonObject, "showTopLine"))
    setBordered(JsonFieldReader.optBoolean(jsonObject, "showBottomLine"))
    setRemovable(JsonFieldReader.optBoolean(jsonObject, "showShadow"))
    setMaxLines(JsonFieldReader.optInteger(jsonObject, "zPosition"))
    setHighlighted(JsonFieldReader.optBoolean(jsonObject, "autoStopHover"))
    setMinHeight(JsonFieldReader.optInteger(jsonObject, "autoStopHoverType"))
    setLabel(JsonFieldReader.optString(jsonObject, "hoverStatusChangedCallBack"))
}

fun CellViewHolder.applyTabConfig(jsonObject: JSONObject) {
    setTextSize(JsonFieldReader.optInteger(jsonObject, "textSize"))
    setSelectedTextSize(JsonFieldReader.optInteger(jsonObject, "selectedTextSize"))
    setTitleColor(JsonFieldReader.optString(jsonObject, "titleColor"))
    setSelectedTitleColor(JsonFieldReader.optString(jsonObject, "selectedTitleColor"))
    setTitleFont(JsonFieldReader.optInteger(jsonObject, "titleFont"))
    setSelectedTitleFont(JsonFieldReader.optInteger(jsonObject, "selectedTitleFont"))
    setTabWidth(JsonFieldReader.optInteger(jsonObject, "tabWidth"))
    setTabHeight(JsonFieldReader.optInteger(jsonObject, "tabHeight"))
    setXGap(JsonFieldReader.optInteger(jsonObject, "xGap"))
    setSlideBarColor(JsonFieldReader.optString(jsonObject, "slideBarColor"))
    setSlideBarIsAbove(JsonFieldReader.optBoolean(jsonObject, "slideBarIsAbove"))
    // Any gradient result that is not a ColorValue.CellStyle is stored as null.
    setSlideBarGradientColor(JsonFieldReader.parseGradientColor(jsonObject, "slideBarGradientColor") as? ColorValue.CellStyle)
    setSlideBarWidth(JsonFieldReader.optInteger(jsonObject, "slideBarWidth"))
    setSlideBarHeight(JsonFieldReader.optInteger(jsonObject, "slideBarHeight"))
    setSlideBarIsRounded(JsonFieldReader.optBoolean(jsonObject, "slideBarIsRounded"))
    setSlideBarWrapTitle(JsonFieldReader.optBoolean(jsonObject, "slideBarWrapTitle"))
    setRatioForSlideBarWidth(JsonFieldReader.optInteger(jsonObject, "ratioForSlideBarWidth"))
    setSelectIndex(JsonFieldReader.optInteger(jsonObject, "selectIndex"))
    setDidSelectCallback(JsonFieldReader.optString(jsonObject, "didSelectCallback"))
    // Tab order follows array order, and entries that are not objects are dropped, so indexes can
    // shift; [{..}, 3, {..}] yields two tabs.
    setViewInfos(JsonFieldReader.optJSONArray(jsonObject, "viewInfos")?.let { array ->
        ArrayList<TabViewInfo>().apply {
            for (index in 0 until array.length()) {
                JsonFieldReader.optJSONObject(array, index)?.let { add(it.parseTabViewInfo()) }
            }
        }
    })
    // Background and mask views are wrapped in CellViewState around an interactive view, while the
    // slide-bar view below is stored as a plain parsed view.
    setBackgroundViewInfo(JsonFieldReader.optJSONObject(jsonObject, "backgroundViewInfo")?.let {
        CellView.CellViewState(ViewParserKt.parseInteractiveView(it))
    })
    setMaskViewInfo(JsonFieldReader.optJSONObject(jsonObject, "maskViewInfo")?.let {
        CellView.CellViewState(ViewParserKt.parseInteractiveView(it))
    })
    setSlideBarViewInfo(JsonFieldReader.optJSONObject(jsonObject, "slideBarViewInfo")?.let {
        ViewParserKt.parseView(it)
    })
}

fun JSONObject.parseTabViewInfo(): TabViewInfo {
    val tabViewInfo = TabViewInfo()
    // Base view fields are filled first, and the two tab-specific fields are then set on top of
    // them.
    ViewParserKt.fillBaseView(tabViewInfo, this)
    tabViewInfo.setAnchorIndexPath(JsonFieldReader.optJSONObject(this, "anchorIndexPath")?.parseIndexPath())
    tabViewInfo.setTabSelectedStatusChangedCallback(JsonFieldReader.optString(this, "tabSelectedStatusChangedCallback"))
    return tabViewInfo
}

fun JSONObject.parseIndexPath(): IndexPath {
    val indexPath = IndexPath()
    // A missing row becomes -3 and a missing section becomes -1, so a bare {} yields row -3,
    // section -1.
    indexPath.row = JsonFieldReader.optInteger(this, "row") ?: -3
    indexPath.section = JsonFieldReader.optInteger(this, "section") ?: -1
    return indexPath
}

/**
 * Builds one list per outer entry. For example, [[{"n":"a","priority":2}, 5], []] gives
 * [[PriorityModule("a", 2)], []].
 */
fun JSONArray.parseSectionCellInfos(): List<List<ModuleInfo>> {
    val result = ArrayList<List<ModuleInfo>>()
    for (sectionIndex in 0 until length()) {
        // Outer entries that the reader does not return as an array are skipped entirely and add
        // no section.
        val sectionArray = JsonFieldReader.optJSONArray(this, sectionIndex) ?: continue
        val section = ArrayList<ModuleInfo>()
        for (itemIndex in 0 until sectionArray.length()) {
            // Inner entries that are not objects are skipped. Missing fields fall back to org.json
            // defaults: "" for n and 0 for priority.
            val sectionInfoJSON = sectionArray.optJSONObject(itemIndex) ?: continue
            section.add(
                ModuleInfo.PriorityModule(
                    sectionInfoJSON.optString("n"),
                    sectionInfoJSON.optInt("priority")
                )
            )
        }
        // An empty inner array still adds an empty section, so section positions stay aligned with
        // the outer array, except where entries were skipped above.
        result.add(section)
    }
    return result
}
