/*
 * Creates the module-level view item dispatcher for the Dynamic_Module environment, always as a
 * PicassoChassisWrapper over the stored chassis and painting callback. Its extra info JSON carries
 * the chassis extra info and the module name parsed from the host name by
 * DynamicUtils.parseModuleName, with no pageName. The number of data arguments decides which
 * constructor is used.
 */
package com.dianping.picassomodule.mapping

import com.dianping.shield.dynamic.env.DynamicEnvironment
import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ViewItemDispatcher
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.dianping.shield.dynamic.utils.DynamicUtils
import com.dianping.picassomodule.utils.PicassoChassisWrapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class PicassoViewCreator(private val chassis: ChassisInterface, private val paintingCallback: PaintingCallback<out CellContract>) : DynamicEnvironment.ViewItemCreator {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(vararg data: Any?): ViewItemDispatcher {
        return if (PatchProxy.isSupport(arrayOf<Any>(data), this, changeQuickRedirect, false, "5ac277bccaf8bddd4e3018ff8bc74491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(data), this, changeQuickRedirect, false, "5ac277bccaf8bddd4e3018ff8bc74491") as ViewItemDispatcher
        } else {
            // The JSON is built once per call before the branch, so both constructor forms receive
            // the same object. If the extra info is not a Map, the safe cast drops it.
            val extraInfoJson = PicassoMappingRegistry.buildExtraInfo(chassis.getExtraInfo() as? Map<String, Serializable>, DynamicUtils.parseModuleName(chassis.getHostName()))
            // With exactly three arguments, the content is "", data[0] and data[1] go to the third
            // and sixth parameters, and data[2] has to be an Int because the unchecked cast throws
            // otherwise. Any other count uses data[0] as the content ("" when it is not a String)
            // and data[1] as the third parameter, so fewer than two arguments throws.
            if (data.size == 3) {
                PicassoChassisWrapper("", extraInfoJson, data[0] as? String, chassis, paintingCallback, data[1] as? String, data[2] as Int)
            } else {
                PicassoChassisWrapper(data[0] as? String ?: "", extraInfoJson, data[1] as? String, chassis, paintingCallback)
            }
        }
    }
}
