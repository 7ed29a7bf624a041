/*
 * Refreshes view items whose model is already a PicassoImportedInput. Each such model takes a new
 * size, vcId, sourceUrl and controller from its item, is counted on the host wrapper, and is sent
 * to PicassoImportedInput.observeModels. VcInputSubscriber then writes each result into the item
 * at the same position and adds the template names whose model is not ready to paintingErrorSet.
 * Items with any other model are dropped from both the inputs and the list the subscriber indexes,
 * so the two stay aligned. The listener gets notifyResult(false) at once when nothing qualifies,
 * or on completion.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassocontroller.vc.PicassoVCHost
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.shield.dynamic.processor.DynamicProcessor
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.node.processor.ProcessorListener
import org.json.JSONException
import org.json.JSONObject

/**
 * 通过viewData绘制渲染子元素
 */

class PicassoVcProcessor(context: Context, hostContainer: ChassisInterface) : DynamicProcessor() {

    private lateinit var context: Context

    private var subscription: PicassoSubscription? = null

    private lateinit var hostContainer: ChassisInterface

    init {
        this.context = context
        this.hostContainer = hostContainer
    }

    override fun processDiffViewItems(listener: ProcessorListener, diffViewItems: MutableList<out ViewItem>, paintingErrorSet: MutableSet<String>) {
        // apply changes the existing model in place, so the collected inputs are the same objects
        // the items hold.
        val vcInputs = diffViewItems.mapNotNull { (it.viewItemData.viewData.getModel() as? PicassoImportedInput)?.apply {
            widthPx = it.viewItemData.widthPx
            heightPx = it.viewItemData.heightPx
            var frameObj = JSONObject()
            try {
                var viewDataJsonObj: JSONObject
                if (TextUtils.isEmpty(it.viewItemData?.viewJson)) {
                    viewDataJsonObj = JSONObject()
                } else {
                    viewDataJsonObj = JSONObject(it.viewItemData?.viewJson)
                }
                // vcId is 0 when viewJson is empty or has no vcId key.
                vcId = viewDataJsonObj.optInt("vcId")
                frameObj.put("viewData", viewDataJsonObj)
                frameObj.put("viewContext", it.viewItemData?.viewContext)

            } catch (e: JSONException) {

            }
            sourceUrl = frameObj.toString()

            // controller keeps its previous value unless the host is a PicassoHostWrapper.
            if (hostContainer?.host is PicassoHostWrapper) {
                controller = (hostContainer?.host as PicassoHostWrapper) as PicassoVCHost
            }
        } }.toTypedArray()
        if (vcInputs.isEmpty()) {
            listener.notifyResult(false)
            return
        }

        val hostWrapper = hostContainer?.host
        if (hostWrapper is PicassoHostWrapper) {
            // Adds one per input before observation starts, e.g. three qualifying items add 3 to
            // the compute count.
            hostWrapper.addComputeCount(vcInputs.size)
        }

        // The same instance check as above builds the subscriber's item list, which keeps it in
        // step with vcInputs.
        subscription = PicassoImportedInput.observeModels(context, vcInputs)
                ?.subscribe(VcInputSubscriber(listener, vcInputs, diffViewItems.filter { it.viewItemData.viewData.getModel() is PicassoImportedInput }.toMutableList(), paintingErrorSet))
    }

    class VcInputSubscriber(val listener: ProcessorListener, val inputs: Array<PicassoImportedInput>, val diffViewItems: MutableList<out ViewItem>, val paintingErrorSet: MutableSet<String>) : PicassoSubscriber {

        override fun onCompleted() {
            listener.notifyResult(false)
        }

        override fun onNext(t: Any?) {
            onPicassoVcInputs(t as MutableList<PicassoImportedInput>)
        }

        override fun onError(e: Throwable) {

        }

        fun onPicassoVcInputs(picassoVcInputs: MutableList<out PicassoImportedInput>) {
            Log.i("picassomodule", "pmlog---picassoVcInputs count: ${inputs.size}")
            // Result i goes to the i-th filtered item, so emitted results must follow input order.
            for (index in 0..(picassoVcInputs.size - 1)) {
                //刷新viewItemData中的viewData
                diffViewItems[index].viewItemData?.viewData?.setModel(picassoVcInputs[index])
                diffViewItems[index].viewItemData?.modelReadyCallback?.onBind(diffViewItems[index].viewItemData)
            }

            //模板绘制错误列表
            inputs?.forEach {
                // Only inputs with a non-empty name whose modelReady is false are recorded.
                if (!it.modelReady && !TextUtils.isEmpty(it.name)) {
                    paintingErrorSet.add(it.name)
                }
            }
        }
    }
}
