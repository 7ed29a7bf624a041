/*
 * Turns view items of the imported-VC type into PicassoImportedInput objects and passes them to
 * PicassoImportedInput.observeChildLayouts, then writes the emitted results back into those items.
 * processDiffViewItems filters the items, and buildInputs makes one input per item in the same
 * order. ImportedInputSubscriber matches each result to an item by position, binds it, and adds
 * the template names whose model is not ready to paintingErrorSet. The listener gets
 * notifyResult(false) at once when no item matches, or when the subscription completes.
 */
package com.dianping.picassomodule.processor.picasso

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoManager
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picasso.rx.PicassoSubscription
import com.dianping.picassocontroller.vc.PicassoVCHost
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.picassomodule.utils.JsFileCache
import com.dianping.shield.dynamic.processor.DynamicProcessor
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.dynamic.utils.DynamicViewTypes
import com.dianping.shield.dynamic.utils.DynamicViewUtils
import com.dianping.shield.node.processor.ProcessorListener
import org.json.JSONException
import org.json.JSONObject

/**
 * 绘制PicassoImportedView的Processor
 */

class PicassoImportedViewProcessor(context: Context, mPicassoJsNameContentDic: MutableMap<String, String>, hostContainer: Any) : DynamicProcessor() {

    private lateinit var context: Context

    private lateinit var picassoJsNameContentDic: MutableMap<String, String>

    private lateinit var hostContainer: Any

    /**
     * Holds only the latest subscription; each processDiffViewItems call overwrites it.
     */
    private var subscription: PicassoSubscription? = null

    init {
        this.context = context
        this.picassoJsNameContentDic = mPicassoJsNameContentDic
        this.hostContainer = hostContainer
    }

    override fun processDiffViewItems(listener: ProcessorListener, diffViewItems: MutableList<out ViewItem>, paintingErrorSet: MutableSet<String>) {
        val diffViewItemsForPicassoVCView = DynamicViewUtils.filterByType(diffViewItems, DynamicViewTypes.ViewType.PicassoVCImportedView)
        // No matching items means nothing is subscribed, so the result is reported right away.
        if (diffViewItemsForPicassoVCView.isEmpty()) {
            listener.notifyResult(false)
            return
        }
        val importedInputs = buildInputs(diffViewItemsForPicassoVCView)

        // If observeChildLayouts returns null, nothing is subscribed and this method does not
        // notify the listener.
        subscription = PicassoImportedInput.observeChildLayouts(context, importedInputs)
                ?.subscribe(ImportedInputSubscriber(listener, importedInputs, diffViewItemsForPicassoVCView, paintingErrorSet))
    }

    private fun buildInputs(viewItems: MutableList<out ViewItem>): Array<PicassoImportedInput>? {
        if (viewItems.isEmpty()) {
            return null
        }
        return Array(viewItems.size) {
            val input = PicassoImportedInput()
            val item = viewItems[it]
            input.name = item.viewItemData?.templateName
            input.widthPx = item.viewItemData.widthPx
            input.heightPx = item.viewItemData.heightPx
            // groupKey starts as the script text stored under the template name; a name absent
            // from the map gives null.
            input.groupKey = picassoJsNameContentDic[input.name]
            if (PicassoManager.isDebuggable()) {//debug下，不走缓存，使用文件最新内容
                var jsFileContent = JsFileCache.getInstance().getJsContent(input.name)
                // A non-empty cached file replaces the map's script; otherwise the map value
                // stays.
                if (!TextUtils.isEmpty(jsFileContent)) {
                    input.groupKey = jsFileContent
                }
                if (TextUtils.isEmpty(input.groupKey) && !TextUtils.isEmpty(input.name)) {
                    Log.i("picassomodule", "pmlog---failed to fetch file:" + input.name)
                }
            }
            var frameObj = JSONObject()
            try {
                var viewDataJsonObj: JSONObject
                // An empty or missing viewJson becomes an empty object, so optInt gives vcId 0.
                if (TextUtils.isEmpty(item.viewItemData?.viewJson)) {
                    viewDataJsonObj = JSONObject()
                } else {
                    viewDataJsonObj = JSONObject(item.viewItemData?.viewJson)
                }
                input.vcId = viewDataJsonObj.optInt("vcId")
                frameObj.put("viewData", viewDataJsonObj)
                frameObj.put("viewContext", item.viewItemData?.viewContext)

            } catch (e:JSONException) {

            }
            // If viewJson fails to parse, frameObj is still empty and sourceUrl is "{}"; otherwise
            // it looks like {"viewData":{...},"viewContext":...}.
            input.sourceUrl = frameObj.toString()
            // reset runs only after every field has been copied out of viewItemData, so the reads
            // above must come first.
            item.viewItemData?.reset()
            // The controller is set only when the host container is a ChassisInterface whose host
            // is a PicassoHostWrapper, and it is that wrapper's rootHost cast to PicassoVCHost.
            hostContainer?.let {
                if (it is ChassisInterface) {
                    if (it.host is PicassoHostWrapper) {
                        input.controller = (it.host as PicassoHostWrapper).rootHost as PicassoVCHost
                    }
                }
            }
            input
        }
    }

    /**
     * Keeps the inputs from buildInputs and the filtered items, so emitted results can be matched
     * back by position.
     */
    class ImportedInputSubscriber(val listener: ProcessorListener, val inputs: Array<PicassoImportedInput>?, val diffViewItems: MutableList<out ViewItem>, val paintingErrorSet: MutableSet<String>): PicassoSubscriber {

        /**
         * Completion, not onNext, is what reports the end of work to the listener.
         */
        override fun onCompleted() {
            listener.notifyResult(false)
        }

        override fun onNext(t: Any?) {
            onImportedInputs(t as MutableList<PicassoImportedInput>)
        }

        override fun onError(e: Throwable) {

        }

        fun onImportedInputs(picassoImportedInput: MutableList<out PicassoImportedInput>) {
            Log.i("picassomodule", "pmlog---PicassoImportedInput count: ${inputs?.size}")
            // Result i is written into diffViewItems[i], so the emitted list must be in item order
            // and no longer than the item list; modelReadyCallback then binds each item.
            for (index in 0..(picassoImportedInput.size - 1)) {
                diffViewItems[index].viewItemData.viewData.setModel(picassoImportedInput[index])
                diffViewItems[index].viewItemData?.modelReadyCallback?.onBind(diffViewItems[index].viewItemData)
            }

            //模板绘制错误列表
            inputs?.forEach {
                // This checks the inputs from buildInputs, not the emitted list; inputs with an
                // empty name are never recorded.
                if (!it.modelReady && !TextUtils.isEmpty(it.name)) {
                    paintingErrorSet.add(it.name)
                }
            }
        }
    }
}
