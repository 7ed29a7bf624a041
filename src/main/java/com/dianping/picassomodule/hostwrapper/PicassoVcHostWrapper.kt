/*
 * Wraps a page-level host. It passes the content, extra-info JSON, identifier, chassis and
 * painting callback to PicassoHostWrapper, with an empty string as the final argument. It also
 * turns page visibility callbacks into named script calls: onPageAppear invokes dispatchOnVcAppear
 * and onPageDisappear invokes dispatchOnVcDisappear through invokeMethod. Each body is skipped in
 * favour of PatchProxy.accessDispatch when changeQuickRedirect supplies a replacement.
 */
package com.dianping.picassomodule.hostwrapper

import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class PicassoVcHostWrapper(content: String, json: JSONObject?, identifier: String?, dynamicChassis: ChassisInterface, paintingCallback: PaintingCallback<out CellContract>)
    : PicassoHostWrapper(content, json, identifier, dynamicChassis, paintingCallback, "") {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // The init block holds no logic of its own. It only lets a replacement from
        // changeQuickRedirect run, and that happens after the superclass constructor has already
        // received the arguments.
        if (PatchProxy.isSupport(arrayOf<Any?>(content, json, identifier, dynamicChassis, paintingCallback), this, changeQuickRedirect, false, "1f78b7582e74802ba29be085848c7a2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(content, json, identifier, dynamicChassis, paintingCallback), this, changeQuickRedirect, false, "1f78b7582e74802ba29be085848c7a2b")
        }
    }

    override fun onPageAppear() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "a265ee34b724c27971293e52f0cdbd77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "a265ee34b724c27971293e52f0cdbd77")
        } else {
            // The name is passed as is to the inherited invokeMethod.
            invokeMethod("dispatchOnVcAppear")
        }
    }

    override fun onPageDisappear() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "d14fa451300b4a80a62644edf5297d3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "d14fa451300b4a80a62644edf5297d3a")
        } else {
            invokeMethod("dispatchOnVcDisappear")
        }
    }
}
