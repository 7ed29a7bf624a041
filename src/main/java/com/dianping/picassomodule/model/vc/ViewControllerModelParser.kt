/*
 * Builds page-level configuration models from JSON: a full ViewController, a smaller
 * ListController, and the small settings objects they hold. Each builder creates an empty model,
 * copies scalar fields through JsonFieldReader, and hands each nested object to a helper in this
 * file or an imported one. Both controllers share parseSettingInfo and parseSeparatorLine, and the
 * section parser imports parseSeparatorLine as well. The drag-refresh object goes through
 * parseDragRefreshInfo for ViewController but through parseRefreshSetting for ListController.
 * Those two helpers read the same two keys and so produce equal results. No field is validated;
 * whatever the reader returns, null included, is passed straight to the setter.
 */
package com.dianping.picassomodule.model.vc

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.extra.parseSectionCellInfos
import com.dianping.picassomodule.model.extra.parseSimpleTrackInfo
import com.dianping.picassomodule.model.view.parseInteractiveView
import com.dianping.shield.dynamic.model.vc.CellHeader
import com.dianping.shield.dynamic.model.vc.ListController
import com.dianping.shield.dynamic.model.vc.NavigationBar
import com.dianping.shield.dynamic.model.vc.RefreshSetting
import com.dianping.shield.dynamic.model.vc.SettingInfo
import com.dianping.shield.dynamic.model.vc.ViewController
import org.json.JSONObject

/**
 * Sets the fields in a fixed order with no checks between them, so any missing key simply leaves a
 * null in that slot of the returned controller.
 */
fun parseViewController(jsonObject: JSONObject): ViewController {
    val vc = ViewController()
    vc.setConfigKey(JsonFieldReader.optString(jsonObject, "configKey"))
    vc.setModuleKeys(
        JsonFieldReader.optJSONArray(jsonObject, "moduleKeys")?.let {
            parseSectionCellInfos(it)
        }
    )
    vc.setSeparatorLineInfo(
        JsonFieldReader.optJSONObject(jsonObject, "separatorLineInfo")?.let {
            parseSeparatorLine(it)
        }
    )
    vc.setSettingInfo(
        JsonFieldReader.optJSONObject(jsonObject, "settingInfo")?.let {
            parseSettingInfo(it)
        }
    )
    vc.setDragRefreshInfo(
        JsonFieldReader.optJSONObject(jsonObject, "dragRefreshInfo")?.let {
            parseDragRefreshInfo(it)
        }
    )
    vc.setTitleBarInfo(
        JsonFieldReader.optJSONObject(jsonObject, "titleBarInfo")?.let {
            parseNavigationBar(it)
        }
    )
    vc.setLoadingStatus(JsonFieldReader.optInteger(jsonObject, "loadingStatus"))
    vc.setBackgroundColor(JsonFieldReader.optString(jsonObject, "backgroundColor"))
    vc.setPageBackgroundColor(JsonFieldReader.optString(jsonObject, "pageBackgroundColor"))
    vc.setMptInfo(
        JsonFieldReader.optJSONObject(jsonObject, "mptInfo")?.let {
            parseSimpleTrackInfo(it)
        }
    )
    vc.setBackgroundViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "backgroundViewInfo")?.let {
            parseInteractiveView(it)
        }
    )
    vc.setMaskViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "maskViewInfo")?.let {
            parseInteractiveView(it)
        }
    )
    vc.setPageBackgroundViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "pageBackgroundViewInfo")?.let {
            parseInteractiveView(it)
        }
    )
    vc.setPageMaskViewInfo(
        JsonFieldReader.optJSONObject(jsonObject, "pageMaskViewInfo")?.let {
            parseInteractiveView(it)
        }
    )
    vc.setEnableBounce(JsonFieldReader.optBoolean(jsonObject, "enableBounce"))
    vc.setShowScrollIndicator(JsonFieldReader.optBoolean(jsonObject, "showScrollIndicator"))
    return vc
}

/**
 * Reads only a subset of the ViewController keys, with no configKey, moduleKeys, titleBarInfo,
 * loadingStatus or view infos, and adds cancelPullToRefreshThreshold.
 */
fun parseListController(jsonObject: JSONObject): ListController {
    val list = ListController()
    list.setSettingInfo(
        JsonFieldReader.optJSONObject(jsonObject, "settingInfo")?.let {
            parseSettingInfo(it)
        }
    )
    list.setSeparatorLineInfo(
        JsonFieldReader.optJSONObject(jsonObject, "separatorLineInfo")?.let {
            parseSeparatorLine(it)
        }
    )
    list.setDragRefreshInfo(
        JsonFieldReader.optJSONObject(jsonObject, "dragRefreshInfo")?.let {
            parseRefreshSetting(it)
        }
    )
    list.setBackgroundColor(JsonFieldReader.optString(jsonObject, "backgroundColor"))
    list.setPageBackgroundColor(JsonFieldReader.optString(jsonObject, "pageBackgroundColor"))
    list.setMptInfo(
        JsonFieldReader.optJSONObject(jsonObject, "mptInfo")?.let {
            parseSimpleTrackInfo(it)
        }
    )
    // The threshold is passed on nullable with no default, in the same way as the other integer
    // fields.
    list.setCancelPullToRefreshThreshold(JsonFieldReader.optInteger(jsonObject, "cancelPullToRefreshThreshold"))
    list.setEnableBounce(JsonFieldReader.optBoolean(jsonObject, "enableBounce"))
    list.setShowScrollIndicator(JsonFieldReader.optBoolean(jsonObject, "showScrollIndicator"))
    return list
}

/**
 * Builds a CellHeader from three line colours and two side margins; the colours are stored as the
 * raw strings, so their format is not checked here.
 */
fun parseSeparatorLine(jsonObject: JSONObject): CellHeader {
    val header = CellHeader()
    header.setMiddleLineColor(JsonFieldReader.optString(jsonObject, "middleLineColor"))
    header.setTopLineColor(JsonFieldReader.optString(jsonObject, "topLineColor"))
    header.setBottomLineColor(JsonFieldReader.optString(jsonObject, "bottomLineColor"))
    header.setLeftSeparatorMargin(JsonFieldReader.optInteger(jsonObject, "leftSeparatorMargin"))
    header.setRightSeparatorMargin(JsonFieldReader.optInteger(jsonObject, "rightSeparatorMargin"))
    return header
}

/**
 * Reads style, alpha threshold and bar colour for the title bar; each may be null.
 */
fun parseNavigationBar(jsonObject: JSONObject): NavigationBar {
    val navigationBar = NavigationBar()
    navigationBar.setStyle(JsonFieldReader.optInteger(jsonObject, "style"))
    navigationBar.setBarAlphaThreshold(JsonFieldReader.optInteger(jsonObject, "barAlphaThreshold"))
    navigationBar.setBarColor(JsonFieldReader.optString(jsonObject, "barColor"))
    return navigationBar
}

/**
 * Reads the same "hasDragRefresh" and "offset" keys as parseDragRefreshInfo; a change to either
 * helper alone would make the two controller types parse drag refresh differently.
 */
fun parseRefreshSetting(jsonObject: JSONObject): RefreshSetting {
    val refreshSetting = RefreshSetting()
    refreshSetting.setHasDragRefresh(JsonFieldReader.optBoolean(jsonObject, "hasDragRefresh"))
    refreshSetting.setOffset(JsonFieldReader.optInteger(jsonObject, "offset"))
    return refreshSetting
}

/**
 * Copies ten optional fields one-to-one; none is defaulted, so a missing key leaves that setting
 * null for the consumer to handle.
 */
fun parseSettingInfo(jsonObject: JSONObject): SettingInfo {
    val settingInfo = SettingInfo()
    settingInfo.setLeftMargin(JsonFieldReader.optInteger(jsonObject, "leftMargin"))
    settingInfo.setRightMargin(JsonFieldReader.optInteger(jsonObject, "rightMargin"))
    settingInfo.setSectionHeaderHeight(JsonFieldReader.optInteger(jsonObject, "sectionHeaderHeight"))
    settingInfo.setSectionFooterHeight(JsonFieldReader.optInteger(jsonObject, "sectionFooterHeight"))
    settingInfo.setHeightForExtraFirstSectionHeader(JsonFieldReader.optInteger(jsonObject, "heightForExtraFirstSectionHeader"))
    settingInfo.setHeightForExtraLastSectionFooter(JsonFieldReader.optInteger(jsonObject, "heightForExtraLastSectionFooter"))
    settingInfo.setLinkType(JsonFieldReader.optInteger(jsonObject, "linkType"))
    settingInfo.setReserveUnUsedModule(JsonFieldReader.optBoolean(jsonObject, "reserveUnUsedModule"))
    settingInfo.setAutoTopHoverOffset(JsonFieldReader.optInteger(jsonObject, "autoTopHoverOffset"))
    settingInfo.setAutoExposeViewType(JsonFieldReader.optInteger(jsonObject, "autoExposeViewType"))
    return settingInfo
}

/**
 * Same keys and result as parseRefreshSetting; used only by parseViewController.
 */
fun parseDragRefreshInfo(jsonObject: JSONObject): RefreshSetting {
    val refreshSetting = RefreshSetting()
    refreshSetting.setHasDragRefresh(JsonFieldReader.optBoolean(jsonObject, "hasDragRefresh"))
    refreshSetting.setOffset(JsonFieldReader.optInteger(jsonObject, "offset"))
    return refreshSetting
}
