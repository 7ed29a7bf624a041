/*
 * Turns the PicassoVCView items of a diff into PicassoVCInput objects, starts their asynchronous
 * computation and hands the results to a PicassoVCInputSubscriber. processViews filters the items
 * and builds one input per item through createPicassoVCInputs. It then reports the input count to
 * the host wrapper and subscribes, and the subscriber later binds the results and calls the
 * listener. Layout text comes from jsNameContentMap, or in debuggable builds from JsFileCache when
 * that has content. Each built input is also appended to the caller's vcInputs list, and the
 * stored subscription lets a later processViews call cancel the earlier computation.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.utils.JsFileCache
import com.dianping.shield.dynamic.processor.DynamicProcessor
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.dynamic.utils.DynamicConstants.DynamicViewType
import com.dianping.shield.dynamic.utils.DynamicViewUtils
import com.dianping.shield.node.processor.NodeProcessorListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

class PicassoVCViewProcessor(
        context: Context,
        jsNameContentMap: MutableMap<String, String?>,
        vcInputs: MutableList<PicassoVCInput>,
        hostContainer: Any) : DynamicProcessor() {

    /**
     * These are lateinit because init assigns them only when no redirect is active.
     */
    private lateinit var context: Context
    private lateinit var jsNameContentMap: MutableMap<String, String?>
    private lateinit var vcInputs: MutableList<PicassoVCInput>
    /**
     * This is held as Any and checked with as? against ChassisInterface at use.
     */
    private lateinit var hostContainer: Any

    init {
        if (PatchProxy.isSupport(arrayOf(context, jsNameContentMap, vcInputs, hostContainer), this, changeQuickRedirect, false, "bd1be9567a52704147de81c4c584a5d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOf(context, jsNameContentMap, vcInputs, hostContainer), this, changeQuickRedirect, false, "bd1be9567a52704147de81c4c584a5d1")
        } else {
            this.context = context
            this.jsNameContentMap = jsNameContentMap
            this.vcInputs = vcInputs
            this.hostContainer = hostContainer
        }
    }

    /**
     * This holds the last started computation, so the next processViews call can unsubscribe it
     * before starting another.
     */
    private var subscription: PicassoSubscription? = null

    override fun processViews(listener: NodeProcessorListener, diffViewItems: MutableList<out ViewItem>, paintingErrorSet: MutableSet<String>) {
        if (PatchProxy.isSupport(arrayOf(listener, diffViewItems, paintingErrorSet), this, changeQuickRedirect, false, "65baed6663a23939cf33c781b2e1958e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(listener, diffViewItems, paintingErrorSet), this, changeQuickRedirect, false, "65baed6663a23939cf33c781b2e1958e")
            return
        }

        // Cancelling first keeps a slower earlier computation from binding stale results after a
        // new diff arrives.
        subscription?.unsubscribe()
        // Only PicassoVCView items are processed; for example, from 5 diff items of which 2 are
        // PicassoVCView, two inputs are built.
        val picassoVCViewItems = DynamicViewUtils.filterViewItems(diffViewItems, DynamicViewType.PicassoVCView)
        // With nothing to compute, the listener is finished at once and no subscription is made.
        if (picassoVCViewItems.isEmpty()) {
            listener.onFinished(false)
            return
        }

        // The count reaches addComputeCount only when hostContainer is a ChassisInterface whose
        // chassis is a PicassoHostWrapper; a null result counts as 0.
        val picassoVCInputs = createPicassoVCInputs(picassoVCViewItems)
        (hostContainer as? ChassisInterface)?.chassis.let {
            (it as? PicassoHostWrapper)?.addComputeCount(picassoVCInputs?.size ?: 0)
        }
        // The subscriber gets the same inputs array and filtered item list, so input i and item i
        // stay paired for binding and error recording.
        subscription = PicassoVCInput.computePicassoVCInputList(context, picassoVCInputs)
                .subscribe(PicassoVCInputSubscriber(picassoVCInputs, picassoVCViewItems, paintingErrorSet, listener))
    }

    @Suppress("NAME_SHADOWING")
    private fun createPicassoVCInputs(viewItems: MutableList<out ViewItem>): Array<PicassoVCInput?>? {
        if (PatchProxy.isSupport(arrayOf(viewItems), this, changeQuickRedirect, false, "30f4bcb8154790679c963edefaf78557", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(viewItems), this, changeQuickRedirect, false, "30f4bcb8154790679c963edefaf78557") as Array<PicassoVCInput?>?
        }
        if (viewItems.isEmpty()) {
            return null
        }
        val picassoInputs = arrayOfNulls<PicassoVCInput>(viewItems.size)
        for ((index, viewItem) in picassoInputs.withIndex()) {
            val input = PicassoVCInput()
            val viewItem = viewItems.get(index)
            input.name = viewItem.cellObject?.name
            input.width = viewItem.cellObject.width
            input.viewType = viewItem.cellObject.viewType
            // This is null when the map has no entry for the name.
            input.layoutString = jsNameContentMap.get(input.name)
            // In debuggable builds, non-empty JsFileCache content overrides the map entry; a log
            // line records a named input that still has no layout text.
            if (PicassoManager.isDebuggable()) {
                val content = JsFileCache.getInstance().getJsContent(input.name)
                if (!TextUtils.isEmpty(content)) {
                    input.layoutString = content
                }
                if (TextUtils.isEmpty(input.layoutString) && !TextUtils.isEmpty(input.name)) {
                    Log.i("picassomodule", "pmlog---failed to fetch file:${input.name}")
                }
            }
            // The payload wraps the cell data: jsonData {"a":1} with viewContext c becomes
            // {"viewData":{"a":1},"viewContext":c}, and empty jsonData gives "viewData":{}.
            val jsonObject = JSONObject()
            // A JSONException is swallowed, so malformed jsonData leaves whatever was put before
            // the failure, possibly an empty object.
            try {
                jsonObject.put("viewData", if (TextUtils.isEmpty(viewItem.cellObject?.jsonData)) {
                    JSONObject()
                } else {
                    JSONObject(viewItem.cellObject?.jsonData)
                })
                jsonObject.put("viewContext", viewItem.cellObject?.viewContext)
            } catch (e: JSONException) {

            }
            input.jsonData = jsonObject.toString()
            // The cell object is released only after every field needed from it has been copied
            // into the input.
            viewItem.cellObject?.release()
            // This appends to the list passed at construction, so it grows with every call and is
            // never cleared here.
            vcInputs.add(input)
            picassoInputs[index] = input
        }
        return picassoInputs
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
