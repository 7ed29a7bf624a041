/*
 * Builds module models from JSON: a list module, tab modules, lazy tab modules, module groups and
 * per-tab module infos. Each field is read through JsonFieldReader, and nested objects go to the
 * view, track-info, margin, section and view-controller parsers only when the reader returns a
 * non-null object. Tab and lazy parsers share fillTabModule, and tabConfigs flow through
 * parseModuleInfoList into parseModuleInfo for each element.
 */
package com.dianping.picassomodule.model.module

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.extra.applyHoverConfig
import com.dianping.picassomodule.model.extra.applyTabConfig
import com.dianping.picassomodule.model.extra.parseMargin
import com.dianping.picassomodule.model.extra.parseSectionCellInfos
import com.dianping.picassomodule.model.extra.parseTrackInfo
import com.dianping.picassomodule.model.section.SectionModelParser
import com.dianping.picassomodule.model.vc.ViewControllerModelParser
import com.dianping.picassomodule.model.view.parseAnimationView
import com.dianping.picassomodule.model.view.parsePopupView
import com.dianping.picassomodule.model.view.parseView
import com.dianping.shield.dynamic.model.module.b
import com.dianping.shield.dynamic.model.module.c
import com.dianping.shield.dynamic.model.module.d
import com.dianping.shield.dynamic.model.module.e
import com.dianping.shield.dynamic.model.module.f
import com.dianping.shield.dynamic.model.module.g
import org.json.JSONArray
import org.json.JSONObject

/**
 * 列表模块相关的解析方法
 */

fun parseListModule(jsonObject: JSONObject): d {
    val module = d()
    // The setters share single-letter names, so Kotlin picks the overload from the static type of
    // each read value. Changing a reader, say optInteger to optString, can send the value to a
    // different overload or stop it compiling.
    module.a(JsonFieldReader.optInteger(jsonObject, "sectionHeaderHeight"))
    module.b(JsonFieldReader.optInteger(jsonObject, "sectionFooterHeight"))
    module.c(JsonFieldReader.optInteger(jsonObject, "linkType"))
    module.d(JsonFieldReader.optInteger(jsonObject, "loadingStatus"))
    // parseView runs only when the key holds an object. Otherwise null is passed on, and the same
    // holds for every ?.let below.
    module.a(JsonFieldReader.optJSONObject(jsonObject, "loadingViewInfo")?.let { parseView(it) })
    module.b(JsonFieldReader.optJSONObject(jsonObject, "loadingFailViewInfo")?.let { parseView(it) })

    module.e(JsonFieldReader.optInteger(jsonObject, "loadingMoreStatus"))
    module.c(JsonFieldReader.optJSONObject(jsonObject, "loadingMoreViewInfo")?.let { parseView(it) })
    module.d(JsonFieldReader.optJSONObject(jsonObject, "loadingMoreFailViewInfo")?.let { parseView(it) })

    module.a(JsonFieldReader.optBoolean(jsonObject, "isEmpty"))
    module.b(JsonFieldReader.optString(jsonObject, "emptyMessage"))
    module.e(JsonFieldReader.optJSONObject(jsonObject, "emptyViewInfo")?.let { parseView(it) })

    // Sections go through parseSectionList, which drops non-object entries and any section the
    // section parser rejects.
    module.a(JsonFieldReader.optJSONArray(jsonObject, "sectionInfos")?.let { parseSectionList(it) })
    module.a(JsonFieldReader.optJSONObject(jsonObject, "viewMgeInfo")?.let { parseTrackInfo(it) })

    // 浮顶相关内容
    module.a(JsonFieldReader.optJSONObject(jsonObject, "hoverViewInfo")?.let { parseAnimationView(it) })

    module.a(JsonFieldReader.optJSONObject(jsonObject, "popViewInfo")?.let {
        parsePopupView(it)
    })

    module.d(JsonFieldReader.optBoolean(jsonObject, "enableOnScreenNotice"))
    module.f(JsonFieldReader.optInteger(jsonObject, "animationType"))

    // Gradient colors are read by the reader itself, not by a nested parser.
    module.a(JsonFieldReader.parseGradientColor(jsonObject, "sectionHeaderBackgroundColor"))
    module.b(JsonFieldReader.parseGradientColor(jsonObject, "sectionFooterBackgroundColor"))

    // 加载更多cell（loading， failed）是否隐藏背景
    module.b(JsonFieldReader.optBoolean(jsonObject, "isLoadingMoreCellHideBackground"))
    module.c(JsonFieldReader.optBoolean(jsonObject, "isLoadingMoreFailCellHideBackground"))

    module.g(JsonFieldReader.optInteger(jsonObject, "autoExposeViewType"))

    return module
}

/**
 * A new g instance is handed to fillTabModule, which takes a b, so every tab key read there
 * applies to it.
 */
fun parseTabModule(jsonObject: JSONObject) = g().apply {
    fillTabModule(this, jsonObject)
}

fun fillTabModule(module: b, jsonObject: JSONObject) {
    // Both config extensions read this same JSON before the explicit keys below are set.
    module.applyTabConfig(jsonObject)
    module.applyHoverConfig(jsonObject)

    module.b(JsonFieldReader.optJSONArray(jsonObject, "tabConfigs")?.let { parseModuleInfoList(it) })
    module.a(JsonFieldReader.optInteger(jsonObject, "minShowTabCount"))
    module.b(JsonFieldReader.optString(jsonObject, "backgroundColor"))
    // The safe cast passes null when the parsed gradient is not of that exact type, not only when
    // the key is absent.
    module.a(JsonFieldReader.parseGradientColor(jsonObject, "gradientBackgroundColor") as? com.dianping.shield.dynamic.model.extra.b.a)
    module.a(JsonFieldReader.optBoolean(jsonObject, "autoMargin"))
    module.a(JsonFieldReader.optJSONObject(jsonObject, "marginInfo")?.let { parseMargin(it) })
    module.a(JsonFieldReader.optJSONObject(jsonObject, "clickMgeInfo")?.let { parseTrackInfo(it) })

    // If any step yields null, or "custom" is missing or not a JSONObject, the map is left as it
    // is. Otherwise the JSON entry is swapped in place for the result of
    // JsonFieldReader.toStringMap.
    val map = module.n()?.d()
    val config = map?.get("custom")
    (config as? JSONObject)?.apply {
        map?.put("custom", JsonFieldReader.toStringMap(this))
    }

    module.b(JsonFieldReader.optJSONObject(jsonObject, "viewMgeInfo")?.let { parseTrackInfo(it) })
}

/**
 * Reads only configKey and the moduleKeys array; moduleKeys becomes section-cell infos.
 */
fun parseModuleGroup(jsonObject: JSONObject) = c().apply {
    b(JsonFieldReader.optString(jsonObject, "configKey"))
    a(JsonFieldReader.optJSONArray(jsonObject, "moduleKeys")?.let { parseSectionCellInfos(it) })
}

/**
 * Shared tab fields are filled first, then the keys specific to lazy loading are read.
 */
fun parseLazyModule(jsonObject: JSONObject) = e().apply {
    fillTabModule(this, jsonObject)
    l(JsonFieldReader.optBoolean(jsonObject, "lazyLoad"))
    c(JsonFieldReader.optString(jsonObject, "contentBackgroundColor"))
    m(JsonFieldReader.optBoolean(jsonObject, "independentWhiteBoard"))
    b(JsonFieldReader.optInteger(jsonObject, "maxLoadedTabCount"))
    n(JsonFieldReader.optBoolean(jsonObject, "disableHorizontalScroll"))
}

/**
 * One tab entry: title, main and extra key lists, extraInfo turned into a map by toMap, and
 * vcSetting parsed as a list controller.
 */
fun parseModuleInfo(jsonObject: JSONObject) = f().apply {
    a(JsonFieldReader.optString(jsonObject, "title"))
    b(JsonFieldReader.optString(jsonObject, "configKey"))
    a(JsonFieldReader.optJSONArray(jsonObject, "moduleKeys")?.let { parseSectionCellInfos(it) })
    c(JsonFieldReader.optString(jsonObject, "extraConfigKey"))
    b(JsonFieldReader.optJSONArray(jsonObject, "extraModuleKeys")?.let { parseSectionCellInfos(it) })
    a(JsonFieldReader.optJSONObject(jsonObject, "extraInfo")?.let { JsonFieldReader.toMap(it) })
    a(JsonFieldReader.optJSONObject(jsonObject, "vcSetting")?.let { ViewControllerModelParser.parseListController(it) })
}

/**
 * Elements that are not objects are skipped, and the rest keep their input order. For example,
 * [{...}, 5, {...}] yields two infos, and an empty array yields an empty list.
 */
fun parseModuleInfoList(jsonArray: JSONArray): ArrayList<f> {
    val res = ArrayList<f>()
    for (i in 0 until jsonArray.length()) {
        val jsonObject = JsonFieldReader.optJSONObject(jsonArray, i) ?: continue
        res.add(parseModuleInfo(jsonObject))
    }
    return res
}

/**
 * Drops both non-object elements and sections for which parseSection returns null, so the list can
 * be shorter than the array.
 */
fun parseSectionList(jsonArray: JSONArray): ArrayList<com.dianping.shield.dynamic.model.section.c> {
    val res = ArrayList<com.dianping.shield.dynamic.model.section.c>()
    for (i in 0 until jsonArray.length()) {
        val jsonObject = JsonFieldReader.optJSONObject(jsonArray, i) ?: continue
        SectionModelParser.parseSection(jsonObject)?.let { res.add(it) }
    }
    return res
}
