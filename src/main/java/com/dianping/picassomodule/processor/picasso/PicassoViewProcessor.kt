/*
 * Turns the PicassoView items of a diff into PicassoInput objects, computes them asynchronously
 * and passes the results to a PicassoInputSubscriber for binding. processViews cancels any earlier
 * computation and filters the items, returning early when none remain. It builds the inputs,
 * reports their count to the host wrapper and stores the new subscription. The same subscription
 * field links successive calls, and the subscriber holds the listener that is told when the
 * computation ends.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoInput
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscription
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

class PicassoViewProcessor(context: Context, jsNameContentMap: MutableMap<String, String>, hostContainer: Any) : DynamicProcessor() {

    /**
     * These are lateinit because init assigns them only when no redirect is active.
     */
    private lateinit var context: Context
    private lateinit var jsNameContentMap: MutableMap<String, String>
    private lateinit var hostContainer: Any

    init {
        if (PatchProxy.isSupport(arrayOf(context, jsNameContentMap, hostContainer), this, changeQuickRedirect, false, "1efa09b06f132611a946792eaae2d2cd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(arrayOf(context, jsNameContentMap, hostContainer), this, changeQuickRedirect, false, "1efa09b06f132611a946792eaae2d2cd")
        } else {
            this.context = context
            this.jsNameContentMap = jsNameContentMap
            this.hostContainer = hostContainer
        }
    }

    /**
     * This keeps the running computation so a later processViews call can cancel it before
     * starting anew.
     */
    private var subscription: PicassoSubscription? = null

    override fun processViews(listener: NodeProcessorListener, diffViewItems: MutableList<out ViewItem>, paintingErrorSet: MutableSet<String>) {
        if (PatchProxy.isSupport(arrayOf(listener, diffViewItems, paintingErrorSet), this, changeQuickRedirect, false, "06c348a2dfbe008ad218e00b05c665c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(listener, diffViewItems, paintingErrorSet), this, changeQuickRedirect, false, "06c348a2dfbe008ad218e00b05c665c4")
            return
        }

        // Unsubscribing first stops an older computation from binding results into items from a
        // superseded diff.
        subscription?.unsubscribe()
        // Only PicassoView items are kept; items of every other type are left to other processors.
        val picassoViewItems = DynamicViewUtils.filterViewItems(diffViewItems, DynamicViewType.PicassoView)
        // An empty selection finishes the listener immediately, without touching the host wrapper
        // or the subscription.
        if (picassoViewItems.isEmpty()) {
            listener.onFinished(false)
            return
        }
        // The count is passed to addComputeCount only when the chassis is a PicassoHostWrapper; a
        // null array counts as 0.
        val picassoInputs = createPicassoInputs(picassoViewItems)
        (hostContainer as? ChassisInterface)?.chassis.let {
            (it as? PicassoHostWrapper)?.addComputeCount(picassoInputs?.size ?: 0)
        }
        // The items and inputs are handed over in the same order, since the subscriber binds
        // result i to item i.
        subscription = PicassoInput.computePicassoInputList(context, picassoInputs)
                .subscribe(PicassoInputSubscriber(picassoViewItems, picassoInputs, paintingErrorSet, listener))
    }

    @Suppress("NAME_SHADOWING")
    private fun createPicassoInputs(viewItems: List<out ViewItem>): Array<PicassoInput?>? {
        if (PatchProxy.isSupport(arrayOf(viewItems), this, changeQuickRedirect, false, "fcd6ecce66b7ded8a15543089cbd5a3d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(viewItems), this, changeQuickRedirect, false, "fcd6ecce66b7ded8a15543089cbd5a3d") as Array<PicassoInput?>?
        }

        if (viewItems.isEmpty()) {
            return null
        }
        val picassoInputs = arrayOfNulls<PicassoInput>(viewItems.size)
        for ((index, viewItem) in picassoInputs.withIndex()) {
            val input = PicassoInput()
            val viewItem = viewItems.get(index)
            input.name = viewItem.cellObject.name
            // Unlike the VC path, jsonData is passed through unchanged, and viewContext goes to
            // setDefinedContext instead of into a wrapper object.
            input.jsonData = viewItem.cellObject.jsonData
            input.width = viewItem.cellObject.width
            // This is null when no layout is registered for the name.
            input.layoutString = jsNameContentMap.get(input.name)
            input.setDefinedContext(viewItem.cellObject.viewContext)
            // In debuggable builds, non-empty JsFileCache content replaces the mapped layout; an
            // empty result is logged even when the name itself is empty.
            if (PicassoManager.isDebuggable()) {
                val content = JsFileCache.getInstance().getJsContent(input.name)
                if (!TextUtils.isEmpty(content)) {
                    input.layoutString = content
                }
                if (TextUtils.isEmpty(input.layoutString)) {
                    Log.i("picassomodule", "pmlog---picasso view file:${input.name} is empty")
                }
            }
            // Release happens after name, data, width and context have been copied, so the input
            // no longer depends on the cell object.
            viewItem.cellObject?.release()
            picassoInputs[index] = input
        }
        return picassoInputs
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
