/*
 * Builds view model objects from the JSON objects of a dynamic page description. Each parse
 * function creates a fresh model and passes it down a chain of fill helpers: fillBaseView sets the
 * shared ViewModel fields, fillView adds exposure settings, and fillFixedMarginView or
 * fillReusableView add one field of their own. Because each helper first calls the one beneath it,
 * a parse function needs only the most specific helper for its type, then reads that type's own
 * keys. No state is kept between calls, and the parse functions work only on their arguments and
 * the models they create.
 */
package com.dianping.picassomodule.model.view

import com.dianping.picassomodule.model.JsonFieldReader
import com.dianping.picassomodule.model.extra.applyExposureConfig
import com.dianping.picassomodule.model.extra.parseFeedbackInfo
import com.dianping.picassomodule.model.extra.parseMargin
import com.dianping.picassomodule.model.extra.parseTrackInfo
import com.dianping.shield.dynamic.model.view.AnimationView
import com.dianping.shield.dynamic.model.view.AttachStatusView
import com.dianping.shield.dynamic.model.view.CellChild
import com.dianping.shield.dynamic.model.view.CellItem
import com.dianping.shield.dynamic.model.view.FixedMarginView
import com.dianping.shield.dynamic.model.view.GridArea
import com.dianping.shield.dynamic.model.view.InteractiveView
import com.dianping.shield.dynamic.model.view.MarginView
import com.dianping.shield.dynamic.model.view.PopupView
import com.dianping.shield.dynamic.model.view.ReusableView
import com.dianping.shield.dynamic.model.view.ViewModel
import org.json.JSONObject

object ViewParser {

    /**
     * Fills the fields that every view model shares, one JSON key per field with the same name.
     * The "events" object is turned into a string map, and the tracking and feedback objects go
     * through their own parsers. For each nested object, the ?. chain leaves the field null and
     * skips its parser when optJSONObject yields null.
     */
    @JvmStatic
    fun fillBaseView(baseView: ViewModel, jsonObject: JSONObject) {
        baseView.identifier = JsonFieldReader.optString(jsonObject, "identifier")
        baseView.data = JsonFieldReader.optString(jsonObject, "data")
        baseView.jsName = JsonFieldReader.optString(jsonObject, "jsName")
        baseView.viewType = JsonFieldReader.optInteger(jsonObject, "viewType")
        baseView.context = JsonFieldReader.optJSONObject(jsonObject, "context")
        baseView.events = JsonFieldReader.optJSONObject(jsonObject, "events")?.let { JsonFieldReader.toStringMap(it) }
        baseView.jumpUrl = JsonFieldReader.optString(jsonObject, "jumpUrl")
        baseView.didSelectCallback = JsonFieldReader.optString(jsonObject, "didSelectCallback")
        baseView.viewMgeInfo = JsonFieldReader.optJSONObject(jsonObject, "viewMgeInfo")?.parseTrackInfo()
        baseView.clickMgeInfo = JsonFieldReader.optJSONObject(jsonObject, "clickMgeInfo")?.parseTrackInfo()
        baseView.midasInfo = JsonFieldReader.optJSONObject(jsonObject, "midasInfo")?.parseFeedbackInfo()
    }

    @JvmStatic
    fun fillView(view: CellChild, jsonObject: JSONObject) {
        // Base fields are set first, and then the exposure settings from the same object are
        // applied on top.
        fillBaseView(view, jsonObject)
        view.applyExposureConfig(jsonObject)
    }

    @JvmStatic
    fun fillFixedMarginView(fixedMarginView: FixedMarginView, jsonObject: JSONObject) {
        // fixedMarginInfo holds the parsed nested "fixedMarginInfo" object, or null when that key
        // gives no object.
        fillView(fixedMarginView, jsonObject)
        fixedMarginView.fixedMarginInfo = JsonFieldReader.optJSONObject(jsonObject, "fixedMarginInfo")?.parseMargin()
    }

    @JvmStatic
    fun fillReusableView(reusableView: ReusableView, jsonObject: JSONObject) {
        // Every reusable view is given its reuseIdentifier here, including MarginView and
        // CellItem, which are filled through this helper.
        fillView(reusableView, jsonObject)
        reusableView.reuseIdentifier = JsonFieldReader.optString(jsonObject, "reuseIdentifier")
    }

    @JvmStatic
    fun parseView(jsonObject: JSONObject): CellChild {
        val cellChild = CellChild()
        fillView(cellChild, jsonObject)
        return cellChild
    }

    @JvmStatic
    fun parseInteractiveView(jsonObject: JSONObject): InteractiveView {
        val interactiveView = InteractiveView()
        // An interactive view gets the full fixed-margin chain: base fields, exposure config and
        // fixedMarginInfo.
        fillFixedMarginView(interactiveView, jsonObject)
        interactiveView.userInteractionEnabled = JsonFieldReader.optBoolean(jsonObject, "userInteractionEnabled")
        return interactiveView
    }

    @JvmStatic
    fun parseAttachStatusView(jsonObject: JSONObject): AttachStatusView {
        val attachStatusView = AttachStatusView()
        // An attach-status view takes the plain view chain with no margin or reuse fields, plus a
        // callback name.
        fillView(attachStatusView, jsonObject)
        attachStatusView.attachStatusChangedCallback = JsonFieldReader.optString(jsonObject, "attachStatusChangedCallback")
        return attachStatusView
    }

    @JvmStatic
    fun parseReusableView(jsonObject: JSONObject): ReusableView {
        val reusableView = ReusableView()
        fillReusableView(reusableView, jsonObject)
        return reusableView
    }

    @JvmStatic
    fun parseMarginView(jsonObject: JSONObject): MarginView {
        val marginView = MarginView()
        // Through fillReusableView, a margin view also gets reuseIdentifier and the exposure
        // config before its own margin keys are read.
        fillReusableView(marginView, jsonObject)
        marginView.autoMargin = JsonFieldReader.optBoolean(jsonObject, "autoMargin")
        marginView.marginInfo = JsonFieldReader.optJSONObject(jsonObject, "marginInfo")?.parseMargin()
        return marginView
    }

    @JvmStatic
    fun parseAnimationView(jsonObject: JSONObject): AnimationView {
        val animationView = AnimationView()
        // The view fields come from the nested "viewInfo" object, the animation types from the outer one.
        JsonFieldReader.optJSONObject(jsonObject, "viewInfo")?.let { viewInfo ->
            fillFixedMarginView(animationView, viewInfo)
        }
        // The animation types are read from the outer object even when "viewInfo" is missing and
        // the view fields were left untouched.
        animationView.showAnimationType = JsonFieldReader.optInteger(jsonObject, "showAnimationType")
        animationView.dismissAnimationType = JsonFieldReader.optInteger(jsonObject, "dismissAnimationType")
        return animationView
    }

    @JvmStatic
    fun parsePopupView(jsonObject: JSONObject): PopupView {
        val popupView = PopupView()
        // The view fields come from the nested "viewInfo" object, the popup settings from the outer one.
        JsonFieldReader.optJSONObject(jsonObject, "viewInfo")?.let { viewInfo ->
            fillFixedMarginView(popupView, viewInfo)
        }
        // Like parseAnimationView, the popup's animation types and both callback names come from
        // the outer object, whether or not "viewInfo" was present.
        popupView.showAnimationType = JsonFieldReader.optInteger(jsonObject, "showAnimationType")
        popupView.dismissAnimationType = JsonFieldReader.optInteger(jsonObject, "dismissAnimationType")
        popupView.tapMaskCallback = JsonFieldReader.optString(jsonObject, "tapMaskCallback")
        popupView.dismissCallback = JsonFieldReader.optString(jsonObject, "dismissCallback")
        return popupView
    }

    @JvmStatic
    fun parseGridArea(jsonObject: JSONObject): GridArea {
        // A grid area is plain layout data: it does not go through any fill helper, so it gets no
        // base view fields and no exposure settings.
        val gridArea = GridArea()
        gridArea.rowStart = JsonFieldReader.optInteger(jsonObject, "rowStart")
        gridArea.colStart = JsonFieldReader.optInteger(jsonObject, "colStart")
        gridArea.rowSpan = JsonFieldReader.optInteger(jsonObject, "rowSpan")
        gridArea.colSpan = JsonFieldReader.optInteger(jsonObject, "colSpan")
        gridArea.gridAreaTag = JsonFieldReader.optString(jsonObject, "gridAreaTag")
        gridArea.marginInfo = JsonFieldReader.optJSONObject(jsonObject, "marginInfo")?.parseMargin()
        return gridArea
    }

    @JvmStatic
    fun parseGridItemView(jsonObject: JSONObject): CellItem {
        val gridItemView = CellItem()
        fillReusableView(gridItemView, jsonObject)
        // The nested "gridItemInfo" object is parsed with parseGridArea. When that key gives no
        // object, gridItemInfo stays null.
        gridItemView.gridItemInfo = JsonFieldReader.optJSONObject(jsonObject, "gridItemInfo")?.let { parseGridArea(it) }
        return gridItemView
    }
}
