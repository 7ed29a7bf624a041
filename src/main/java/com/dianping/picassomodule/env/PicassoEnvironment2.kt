/*
 * Connects a Picasso module to the dynamic environment. `start` splits the chassis URL into a raw
 * URL, a script URL and a module name. It then either reports the version of an imported module or
 * fetches the script bundle, stores each script under its bare file name, and passes the module's
 * script to the environment callback. In debug builds, changed scripts from the debug logger are
 * forwarded while the page is shown. `attach` must run before `start`, because the stat tracker
 * that receives the page and request events is only created when `context` was set.
 */
package com.dianping.picassomodule.env

import android.content.Context
import android.text.TextUtils
import com.dianping.picasso.PicassoManager
import com.dianping.picassocontroller.debug.DebugLogger
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassoclient.PicassoClientManager
import com.dianping.picassoclient.model.PicassoRequestParameter
import com.dianping.picassomodule.processor.PicassoProcessorFactory
import com.dianping.picassomodule.processor.picasso.PicassoImportedViewProcessor
import com.dianping.picassomodule.processor.picasso.PicassoVCViewProcessor
import com.dianping.picassomodule.processor.picasso.PicassoViewProcessor
import com.dianping.picassomodule.utils.JsFileCache
import com.dianping.picassomodule.utils.JsFileInfo
import com.dianping.picassomodule.utils.PicassoStatTracker
import com.dianping.picassomodule.utils.ShieldMonitorKeys
import com.dianping.shield.dynamic.env.EnvCallback
import com.dianping.shield.dynamic.env.EnvListener
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.DynamicErrorHandler
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.dynamic.utils.DynamicUtils
import com.dianping.shield.monitor.MonitorStep
import com.dianping.shield.monitor.StepMonitor
import com.dianping.shield.node.processor.NodeProcessor
import org.json.JSONObject
import rx.Subscription
import rx.functions.Action1
import java.util.ArrayList
import java.util.HashMap

class PicassoEnvironment2(private val chassis: ChassisInterface) : EnvListener, PicassoStatTracker.StatEventListener {

    var rawUrl: String? = null
        private set
    var moduleName: String? = null
        private set
    private var jsUrl: String? = null
    /**
     * The same map instance is passed to the processor factory at construction, so scripts stored
     * by setJsContents are visible to the processors. release clears it.
     */
    val jsContents: MutableMap<String, String> = HashMap()
    var logger: PicassoStatTracker? = null
        private set
    /**
     * Set by onShow and cleared by onHide. Debug script updates that arrive while this is false
     * are dropped, not queued.
     */
    private var resumed: Boolean = false
    val processorManager: PicassoProcessorFactory

    private var loadSubscription: Subscription? = null
    private var debugSubscription: Subscription? = null
    private var envCallback: EnvCallback? = null
    private var context: Context? = null

    /**
     * Stops overlapping fetches. Both fetch callbacks reset it, so another fetchPicassoJs can
     * start after a network result or error.
     */
    private var loading = false

    init {
        // Throws if the chassis has no context yet, because of the non-null assertion.
        processorManager = PicassoProcessorFactory(chassis.context!!, chassis, jsContents)
    }

    override fun attach() {
        context = chassis.context
        PicassoModuleEnvLoader.loadBundle(context)
    }

    override fun start() {
        parseUrl(chassis.url)
        // With no URL, no tracker is created, so every later logger?. call does nothing.
        if (TextUtils.isEmpty(rawUrl)) {
            return
        }
        if (null != context) {
            logger = PicassoStatTracker(context!!, moduleName, jsUrl)
        }
        logger?.start()
        // Imported modules only report their version and never fetch a script here.
        if (rawUrl?.contains("GCPicassoImportedModule") == true) {
            reportVersion()
        } else {
            fetchPicassoJs()
        }
        if (PicassoManager.isDebuggable()) {
            debugSubscription = DebugLogger.getInstance().debugObservable.subscribe { `object` ->
                val jsonObject = `object` as JSONObject
                val jsFileInfo = JsFileInfo.fromJson(jsonObject)
                if (resumed) {
                    forwardDebugData(jsFileInfo)
                    // Caching the debug script lets a later fetch prefer it over the network
                    // content.
                    JsFileCache.getInstance().putJsFile(jsFileInfo)
                }
            }
        }
    }

    // version and count are the two parts of the URL's file name that come before its last part
    private fun reportVersion() {
        // For a last path segment such as Mod___1.0___7___abc.js there are four parts, and
        // subList(1, 3) yields version 1.0 and count 7. A count that is not numeric makes parseInt
        // throw.
        val split = jsUrl?.split("/")?.lastOrNull()?.split("___")
        if ((split?.size ?: 0) < 4) return
        split?.let {
            val subList = it.subList(it.lastIndex - 2, it.lastIndex)
            if (subList.isNullOrEmpty() || subList.size != 2) return
            val version: String = subList[0]
            val count: String = subList[1]
            envCallback?.reportVersion(moduleName, version, Integer.parseInt(count))
        }
    }

    override fun fetchPicassoJs() {
        if (!loading) {
            loading = true
            fetchPicassoJsInternal()
        }
    }

    private fun fetchPicassoJsInternal() {
        if (null != jsUrl && jsUrl!!.isNotEmpty()) {
            // The step monitor is tagged with the result's count when the first step is sent on
            // success.
            val monitor = StepMonitor.Builder.create(ShieldMonitorKeys.buildMonitorKey(chassis, "queryJS"), 2).build()
            val request = PicassoRequestParameter(jsUrl, null, null)
            loadSubscription = PicassoClientManager.getInstance().fetchPicassoJs(request).subscribe(Action1 { result ->
                monitor.step(MonitorStep.SHIELD_STEP_FIRST.key)
                        .putTag("cache", result.count.toString())
                        .send()
                val map = result.js
                // Merges into jsContents without clearing it, so names already present are
                // overwritten and others stay.
                setJsContents(map)
                // The lookup uses the module name taken from the URL, so the fetched file's stem
                // must match it. Otherwise content is null when handed to loadJs.
                var content: String? = jsContents[moduleName]
                logger?.onJsLoaded()
                // In debug builds, a non-empty cached debug script replaces the fetched one.
                if (PicassoManager.isDebuggable()) {
                    val jsContentFromCache = JsFileCache.getInstance().getJsContent(moduleName)
                    if (!TextUtils.isEmpty(jsContentFromCache)) {
                        content = jsContentFromCache
                    }
                }
                envCallback?.loadJs(content, moduleName)
                loading = false
            }, Action1 { e ->
                loading = false
                (chassis as? DynamicErrorHandler)?.onLoadFailed()
                android.util.Log.e("picassomodule", "pmlog--load failed:" + jsUrl + " ---" + e.message)
            })
        } else {
            (chassis as? DynamicErrorHandler)?.onLoadFailed()
        }
    }

    fun setJsContents(picassoJsNameContentMap: Map<String, String>) {
        // contents are stored under the file name of the key path, without its extension
        for (k in picassoJsNameContentMap.keys) {
            // For the key a/b/Mod.min.js the file name is Mod.min.js and the stored name is Mod.
            // Trailing empty segments from a final slash are dropped before the last one is taken.
            val fileName = k.split("/").dropLastWhile { it.isEmpty() }.lastOrNull()
            val name = fileName?.split(".")?.dropLastWhile { it.isEmpty() }?.firstOrNull()
            if (name != null) {
                picassoJsNameContentMap[k]?.let {
                    // Keys with the same stem overwrite each other, and the last one iterated
                    // wins.
                    jsContents[name] = it
                }
            }
        }
    }

    override fun onShow() {
        resumed = true
    }

    override fun onHide() {
        resumed = false
    }

    override fun setEnvCallback(envCallback: EnvCallback?) {
        this.envCallback = envCallback
    }

    /**
     * Processors are added in the order view, VC view, imported. Any the factory does not return
     * are skipped, and the list is never null.
     */
    override fun getProcessors(): ArrayList<NodeProcessor>? {
        val processors = ArrayList<NodeProcessor>()
        val vp = processorManager.getProcessor<NodeProcessor>(PicassoViewProcessor::class.java)
        if (null != vp) processors.add(vp)
        val vcvp = processorManager.getProcessor<NodeProcessor>(PicassoVCViewProcessor::class.java)
        if (null != vcvp) processors.add(vcvp)
        val imp = processorManager.getProcessor<NodeProcessor>(PicassoImportedViewProcessor::class.java)
        if (null != imp) processors.add(imp)
        return processors
    }

    override fun dispatchViewEvent(viewItem: ViewItem, viewSendEventInfo: JSONObject) {
        val cellObject = viewItem.getCellObject()
        var data: Any? = null
        if (null != cellObject) {
            val viewModel = cellObject.viewModel
            if (null != viewModel) {
                data = viewModel.getViewModelData()
            }
        }
        // Events reach only cells whose view model data is a PicassoVCInput. All other cells
        // ignore them.
        val vcInput = data as? PicassoVCInput
        vcInput?.sendEvent(viewSendEventInfo.optString("method"), viewSendEventInfo.optJSONObject("data"))
    }

    /**
     * Unsubscribing here stops late fetch or debug callbacks from touching a released environment.
     * The logger is kept.
     */
    override fun release() {
        processorManager.release()
        loadSubscription?.unsubscribe()
        loadSubscription = null
        debugSubscription?.unsubscribe()
        debugSubscription = null
        jsContents.clear()
        context = null
    }

    private fun parseUrl(tUrl: String?) {
        // For a/b/Mod.js&x=1, rawUrl keeps everything, jsUrl becomes a/b/Mod.js (cut at the first
        // &), and moduleName becomes Mod.
        rawUrl = DynamicUtils.normalizeUrl(tUrl)
        jsUrl = rawUrl
        jsUrl = jsUrl?.substringBefore("&")
        val urlArr = jsUrl?.split("/")
        moduleName = urlArr?.lastOrNull()?.split(".")?.firstOrNull()
    }

    private fun forwardDebugData(jsFileInfo: JsFileInfo) {
        android.util.Log.i("debug", "debug---picassoJSFileChanged")
        val fileName = jsFileInfo.fileName
        if (!TextUtils.isEmpty(fileName)) {
            val content = jsFileInfo.content
            // Only a debug file whose name equals the module name triggers a reload.
            if (moduleName == fileName) {
                envCallback?.loadJs(content, moduleName)
            }
        }
    }
    override fun onPageEnter(url: String) {
        logger?.onPageEnter(url)
    }

    override fun onPageClose() {
        logger?.onPageClose()
    }

    override fun onRequestSuccess(url: String) {
        logger?.onRequestSuccess(url)
    }

    override fun onRequestFailure(url: String) {
        logger?.onRequestFailure(url)
    }

    override fun reportErrors(errorSet: Set<String>) {
        // A non-empty set is sent to the tracker as one separated string. An empty set is reported
        // as having no errors.
        if (!errorSet.isEmpty()) {
            val errorString = joinErrors(errorSet)
            logger?.onErrors(errorString)
        } else {
            logger?.onNoErrors()
        }

    }

    private fun joinErrors(set: Set<String>): String {
        // Joins the set in iteration order with "|", so {e1, e2} gives e1|e2. The trailing
        // separator is removed, and an empty set gives an empty string.
        val buffer = StringBuffer()
        for (error in set) {
            buffer.append(error)
            buffer.append("|")
        }
        if (buffer.isNotEmpty()) {
            buffer.setLength(buffer.length - 1)
        }
        return buffer.toString()
    }

    override fun onFetchJsStart() {
        logger?.onFetchJsStart()
    }

    override fun onRequestStart() {
        logger?.onRequestStart()
    }

    override fun onPaintStart() {
        logger?.onPaintStart()
    }

    override fun onPaintEnd() {
        logger?.onPaintEnd()
    }

    override fun onLoadResume() {
        logger?.onLoadResume()
    }
}
