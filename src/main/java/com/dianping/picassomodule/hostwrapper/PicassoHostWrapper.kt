/*
 * Wraps a dynamic chassis as a Picasso view-controller host and links hosts into a tree. At
 * construction each host looks up its parent by key through the router and registers itself in the
 * parent's childHosts under its vcId. A child sends calls meant for the JS controller through its
 * parent, tagged with the child's vcId. View items are stored in the root host's map, so painting
 * and view lookup start at the root and search down through the children. Page and module
 * lifecycle events become dispatch calls to the controller, most chassis queries delegate straight
 * to the wrapped chassis, and onDestroy runs the registered callbacks before the host leaves its
 * parent.
 */
package com.dianping.picassomodule.hostwrapper

import android.content.Context
import android.support.v4.app.Fragment
import com.dianping.agentsdk.agent.AgentInterface
import com.dianping.agentsdk.framework.HostContainer
import com.dianping.agentsdk.framework.PageContainer
import com.dianping.jscore.Value
import com.dianping.jscore.model.JSONBuilder
import com.dianping.picasso.PicassoView
import com.dianping.picassocontroller.monitor.PicassoMonitorListener
import com.dianping.picassocontroller.vc.PicassoRouter
import com.dianping.picassocontroller.vc.PicassoVCHost
import com.dianping.picassocontroller.widget.INavBar
import com.dianping.picassomodule.env.PicassoEnvironment2
import com.dianping.picassomodule.model.module.ModuleJsonParser
import com.dianping.picassomodule.model.vc.ViewControllerModelParser
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.picassomodule.processor.picasso.PicassoVcProcessor
import com.dianping.picassomodule.protocols.PicassoModuleProtocol
import com.dianping.picassomodule.utils.ShieldMonitorKeys
import com.dianping.picassomodule.views.NavigationBarWrapper
import com.dianping.shield.bridge.feature.FeatureBridge
import com.dianping.shield.component.utils.ShieldUtils
import com.dianping.shield.dynamic.agent.DynamicContainerAgent
import com.dianping.shield.dynamic.agent.DynamicContentAgent
import com.dianping.shield.dynamic.agent.DynamicFloatAgent
import com.dianping.shield.dynamic.agent.DynamicModuleAgent
import com.dianping.shield.dynamic.env.EnvListener
import com.dianping.shield.dynamic.fragments.DynamicFragment
import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.DynamicErrorHandler
import com.dianping.shield.dynamic.protocols.DynamicHost
import com.dianping.shield.dynamic.protocols.HostDestroyCallback
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.dynamic.template.TempletController
import com.dianping.shield.env.ShieldEnvironment
import com.dianping.shield.monitor.MonitorInfo
import com.dianping.shield.monitor.MonitorParam
import com.dianping.shield.monitor.MonitorStep
import com.dianping.shield.monitor.StepMonitor
import org.json.JSONException
import org.json.JSONObject
import rx.Subscription
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 包装一层Agent，支持Agent和VC的各种嵌套关系
 * 1. 持有Agent的关系，如果有父Host，声明自己为父Host的child
 * 2. 处理页面的生命周期
 * 3. Picasso通信部分
 * 4. 各类的统一处理代理给dynamicChassis
 */

class PicassoHostWrapper(
        content: String,
        jsonData: JSONObject?,
        alias: String?,
        private var dynamicChassis: ChassisInterface,
        paintingCallback: PaintingCallback<out CellContract>,
        private var parentKey: String? = null,
        private var vcId: Int = -1) : PicassoVCHost(dynamicChassis.context, content, jsonData, null, alias, true), PicassoModuleProtocol, ChassisInterface, PaintingCallback<CellContract> {

    /**
     * Unchecked cast from the out-projected type so that paint and updateFromJson can hand any
     * CellContract to it; the generic argument is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private var paintingCallback: PaintingCallback<CellContract> = paintingCallback as PaintingCallback<CellContract>

    /**
     * These callbacks run once in onDestroy and the list is then cleared; subscriptions from
     * paintViewItem land here wrapped in UnsubscribeOnDestroy.
     */
    private var destroyCallbacks = ArrayList<HostDestroyCallback>()


    /**
     * Can be replaced through setNavBar and is set to null in onDestroy, so getNavBar returns null
     * after destruction.
     */
    private var navBar: INavBar? = NavigationBarWrapper(dynamicChassis.context, dynamicChassis.getHostContainer())

    /**
     * Null when there is no parentKey, when the router has no entry for it, when the entry is not
     * a PicassoHostWrapper, or when it resolves to this host.
     */
    private var parentHost: PicassoHostWrapper?
    init {
        parentHost = parentKey?.run {
            PicassoRouter.getViewController(this) as? PicassoHostWrapper
        }
        //为了防止循环调用的问题，如果parentHost是自己，就置空
        if (parentHost == this) {
            parentHost = null
            ShieldEnvironment.logger.log(PicassoHostWrapper::class.java, "The ParentHost equals this. The Key is ${ShieldMonitorKeys.buildGroupKey(dynamicChassis)}")
        } else {
            // Only a parent that was found gets an entry; with a null parent, registerWithParent
            // does nothing.
            registerWithParent()
        }
        //controller创建完成时上报loadJS的耗时
        monitor?.addListener(object : PicassoMonitorListener {
            override fun onEvent(event: String?, time: Long, stepTime: Long, extras: HashMap<String, String>?) {
                // The listener sees every monitor event but reports only controller_create, using
                // the event time as the start and stepTime as the first step.
                if ("controller_create" == event) {
                    StepMonitor.create(ShieldMonitorKeys.buildStepKey(dynamicChassis, "loadJS"), 2)
                            .startTime(time)
                            .addStep(MonitorStep.SHIELD_STEP_FIRST.key, stepTime)
                            .send()
                }
            }
        })
    }

    /**
     * A later child with the same vcId overwrites the earlier entry in the parent's map.
     */
    private fun registerWithParent() {
        parentHost?.apply {
            childHosts[this@PicassoHostWrapper.vcId] = this@PicassoHostWrapper
        }
    }
    /**
     * Inside apply the receiver is the parent, so the callChildVC below is the parent's own and
     * asks its controller to destroy this child's VC.
     */
    private fun unregisterFromParent() {
        parentHost?.apply {
            childHosts.remove(this@PicassoHostWrapper.vcId)
            //这里是把当前的子VC销毁了
            callChildVC("destroyChildVC",  JSONBuilder().put("vcId", this@PicassoHostWrapper.vcId).toJSONObject())
        }
    }

    /**
     * Only items whose view data is a PicassoImportedInput are kept, keyed by the input's vcId;
     * other items are ignored.
     */
    override fun bindViewItem(viewItem: ViewItem) {
        (viewItem.viewItemData.viewData?.data as? PicassoImportedInput)?.also {
            putViewItem(it.vcId, viewItem)
        }
    }

    /**
     * Stores the item in the root host's map whichever host is called, so paintViewItem on the
     * root can find items bound anywhere in the tree; a repeated vcId replaces the earlier item.
     */
    fun putViewItem(vcId: Int, viewItem: ViewItem) {
        rootHost.vcViewItemMap.put(vcId, viewItem)
    }

    /**
     * Searches this host first, then each child host recursively and depth first, and returns the
     * first match, or null if no host in the subtree has the view.
     */
    override fun findPicassoView(vcId: Int): PicassoView? {
        super.findPicassoView(vcId)?.also { return it }
        childHosts.entries.forEach { p ->
            (p.value as? PicassoHostWrapper)?.findPicassoView(vcId)?.also { return it }
        }
        return null
    }

    /**
     * This host is returned when the vcId is its own; otherwise the direct child registered under
     * that vcId is returned, or this host if no child matches. Grandchildren are not searched.
     */
    override fun setColumnCount(vcId: Int): PicassoModuleProtocol {
        if (vcId == this.vcId) {
            return this
        }
        return childHosts[vcId] ?: this
    }

    /**
     * Follows the parentHost links upward, and a host with no parent is its own root; for example,
     * child C under B under A returns A.
     */
    val rootHost: PicassoHostWrapper
        get() {
            if (parentHost == this) {
                return this
            }
            return parentHost?.rootHost ?: this
        }

    /**
     * Keyed by vcId; children add themselves in registerWithParent and remove themselves in
     * unregisterFromParent.
     */
    val childHosts: ConcurrentHashMap<Int, PicassoHostWrapper> by lazy(LazyThreadSafetyMode.NONE) {
        ConcurrentHashMap<Int, PicassoHostWrapper>()
    }

    /**
     * Repaints a direct child from vcInfo.data with the parser that matches the child's chassis
     * type. A missing child, missing data or a chassis type not listed here leaves everything
     * unchanged, and a missing vcId reads as -1.
     */
    fun updateChildModel(vcInfo: JSONObject) {
        val vcId = vcInfo.optInt("vcId", -1)
        val data = vcInfo.optJSONObject("data")
        val childHost = childHosts[vcId]
        if (childHost != null && data != null) {
            val chassis = childHost.dynamicChassis
            when (chassis) {
                is DynamicModuleAgent -> {
                    childHost.paint(ModuleJsonParser.parseModule(data))
                }
                is DynamicContentAgent -> {
                    childHost.paint(ModuleJsonParser.parseContent(data))
                }
                is DynamicFloatAgent -> {
                    childHost.paint(ModuleJsonParser.parseFloat(data))
                }
                is DynamicFragment -> {
                    childHost.paint(ViewControllerModelParser.parseViewController(data))
                }
                is DynamicContainerAgent -> {
                    childHost.paint(ModuleJsonParser.parseContainer(data))
                }
            }
        }
    }

    /**
     * Delegates to the root because putViewItem writes bound view items only into the root's
     * vcViewItemMap.
     */
    fun paintChild(argument: JSONObject) {
        val vcId = argument.optInt("vcId", -1)
        rootHost.paintViewItem(vcId)
    }

    /**
     * Only a direct child whose chassis is a DynamicErrorHandler is reloaded; otherwise nothing
     * happens.
     */
    fun reloadChild(argument: JSONObject) {
        val vcId = argument.optInt("vcId", -1)
        val childHost = childHosts[vcId]
        (childHost?.getDynamicChassis() as? DynamicErrorHandler)?.reload()
    }

    /**
     * Runs the bound item through a TempletController built from the environment's
     * PicassoVcProcessor, then subscribes a ChildItemPainter so that each emission repaints the
     * item's Picasso input. Nothing happens unless there is a bound item, an env listener that is
     * a PicassoEnvironment2 with that processor, and non-null item data.
     */
    fun paintViewItem(vcId: Int) {
        vcViewItemMap[vcId]?.also { viewItem ->
            val envListener = dynamicChassis.envListener
            envListener?.also {
                val templateAdapter = (it as? PicassoEnvironment2)?.processorManager?.getProcessor(PicassoVcProcessor::class.java)?.run {
                    TempletController(this)
                }
                val subscription = templateAdapter?.let {
                    val list = mutableListOf<ViewItem>().also { l ->
                        l.add(viewItem)
                    }
                    templateAdapter.processViewItems(list)
                }

                if (viewItem.viewItemData.viewData.data != null) {
                    subscription?.let { s ->
                        val moduleKey = s.subscribe(ChildItemPainter(viewItem, this, vcId))
                        // Registering the subscription lets onDestroy unsubscribe it, so emissions
                        // after destruction no longer repaint.
                        addDestroyCallback(moduleKey)
                    }
                }
            }
        }
    }

    /**
     * putViewItem writes only through rootHost, so the entries collect in the root's map.
     */
    val vcViewItemMap: ConcurrentHashMap<Int, ViewItem> by lazy(LazyThreadSafetyMode.NONE) {
        ConcurrentHashMap<Int, ViewItem>()
    }

    //有父Host时，通过父Host以自己的vcId转发调用
    override fun callChildVC(method: String?, vararg args: Any) {
        // With a parent, the call goes to the parent's invokeMethod with this host's vcId and only
        // the first argument, and only if that argument is a JSONObject; any other arguments are
        // dropped. Without a parent, the base class handles the call.
        parentHost?.apply {
            invokeMethod(this@PicassoHostWrapper.vcId, method, if (args.isEmpty()) null else args[0] as? JSONObject)
            return
        }
        super.callChildVC(method, *args)
    }

    override fun callChildVCSync(method: String?, vararg args: Any): Value {
        parentHost?.apply {
            // Wraps the call as __vcid__, __method__ and params and sends it through the parent's
            // syncCallChildVCByNative, which climbs further up when the parent has a parent of its
            // own.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("__vcid__", this@PicassoHostWrapper.vcId)
                jsonObject.put("__method__", method)
                jsonObject.put("params", if (args.isEmpty()) null else args[0] as? JSONObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // A null result from the parent falls through to the base class call with the original
            // method.
            callChildVCSync("syncCallChildVCByNative", jsonObject)?.apply {
                return this
            }
        }
        return super.callChildVCSync(method, *args)
    }

    @Deprecated("use #{getDynamicChassis} instead")
    override fun getHostAgent(): AgentInterface? {
        // Returns the chassis only when it also implements AgentInterface, otherwise null.
        return if (dynamicChassis is AgentInterface) {
            dynamicChassis as AgentInterface
        } else {
            null
        }
    }

    override fun getDynamicChassis(): ChassisInterface {
        return dynamicChassis
    }

    override fun getNavBar(): INavBar? {
        return navBar
    }

    override fun setNavBar(iNavBar: INavBar) {
        navBar = iNavBar
    }

    /**
     * The lifecycle hooks below go through here, so for a child host they reach the controller by
     * way of its parent.
     */
    override fun callMethod(method: String, vararg params: Any) {
        callChildVC(method, *params)
    }

    /**
     * A null subscription is ignored; otherwise it is wrapped so that onDestroy unsubscribes it.
     */
    override fun addDestroyCallback(subscription: Subscription?) {
        subscription?.also {
            addDestroyCallback(UnsubscribeOnDestroy(it))
        }
    }

    override fun addDestroyCallback(callback: HostDestroyCallback?) {
        callback?.also {
            destroyCallbacks.add(callback)
        }
    }

    /**
     * The PV is reported before teardown so computeCount is final. Each callback runs in its own
     * try, so one failure is logged and the rest still run. The list is then cleared, the host
     * leaves its parent, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        reportPV()
        destroyCallbacks.forEach {
            try {
                it.onHostDestroy(this)
            } catch (e: Exception) {
                val message = "HostDestroyCallback: $it AgentName: ${getAgentName()} Activity: $context message: ${e.message}"
                ShieldEnvironment.logger.logWithTag(PicassoHostWrapper::class.java, message, "HostDestroyNPE")
            }

        }
        destroyCallbacks.clear()
        unregisterFromParent()
        navBar = null
        super.onDestroy()
    }

    override fun onPageAppear() {
        callMethod("dispatchOnPageAppear")
    }

    override fun onPageDisappear() {
        callMethod("dispatchOnPageDisappear")
    }

    /**
     * Dispatches to the controller and always returns false.
     */
    override fun onRefresh(vararg params: Any): Boolean {
        callMethod("dispatchOnRefresh", *params)
        return false
    }

    override fun onModuleAppear(vararg params: Any) {
        callMethod("dispatchOnModuleAppear", *params)
    }

    override fun onModuleDisappear(vararg params: Any) {
        callMethod("dispatchOnModuleDisappear", *params)
    }

    override fun onRetryLoadingFail() {
        callMethod("dispatchRetryForLoadingFail")
    }

    override fun onNeedLoadMore() {
        callMethod("dispatchNeedLoadMore")
    }

    override fun onPaintSuccess() {
        callMethod("dispatchOnPaintSuccess")
    }

    /**
     * Sends computeCount, the sum of all addComputeCount calls, as a single float value tagged
     * with the chassis business.
     */
    private fun reportPV() {
        val valueList = listOf(computeCount.toFloat())
        MonitorParam.create().addValues("MFPicassoPV", valueList)
                .addTag("business", dynamicChassis.getBusiness())
                .send()
    }

    /**
     * The chassis properties below read straight from the wrapped chassis on each access.
     */
    override val extras: HashMap<String, Serializable>?
        get() = dynamicChassis.extras
    override val shieldUtils: ShieldUtils
        get() = dynamicChassis.shieldUtils
    override val envListener: EnvListener?
        get() = dynamicChassis.envListener
    override val host: DynamicHost?
        get() = dynamicChassis.host
    override val context: Context?
        get() = dynamicChassis.context
    override val fragment: Fragment
        get() = dynamicChassis.fragment

    private var computeCount = 0
    fun addComputeCount(compute: Int) {
        computeCount += compute
    }

    /**
     * Painting and JSON updates go to the callback given at construction, not to the chassis.
     */
    override fun paint(model: CellContract?) {
        paintingCallback.paint(model)
    }

    override fun getHostContainer(): HostContainer {
        return dynamicChassis.getHostContainer()
    }

    override fun getPageContainer(): PageContainer<*>? {
        return dynamicChassis.getPageContainer()
    }

    override fun updateFromJson(json: JSONObject?) {
        paintingCallback.updateFromJson(json)
    }

    override fun getAgentName(): String {
        return dynamicChassis.getAgentName()
    }

    override fun getBusiness(): String {
        return dynamicChassis.getBusiness()
    }

    override fun getFeature(): FeatureBridge? {
        return dynamicChassis.getFeature()
    }

    override fun getMonitorInfo(): MonitorInfo {
        return dynamicChassis.getMonitorInfo()
    }
}
