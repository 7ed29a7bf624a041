/*
 * Creates the page-level view item dispatcher for the environment built by the Dynamic_PAGE
 * factory. Each createView call yields a new PicassoVcHostWrapper over the stored chassis and
 * painting callback. Its extra info JSON carries the chassis extra info and the chassis host name
 * as pageName, with no moduleName.
 */
package com.dianping.picassomodule.mapping

import com.dianping.picassomodule.hostwrapper.PicassoVcHostWrapper
import com.dianping.shield.dynamic.env.DynamicEnvironment
import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.ViewItemDispatcher
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class PicassoVcViewCreator(private val chassis: ChassisInterface, private val paintingCallback: PaintingCallback<out CellContract>) : DynamicEnvironment.ViewItemCreator {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(vararg data: Any?): ViewItemDispatcher {
        return if (PatchProxy.isSupport(arrayOf<Any>(data), this, changeQuickRedirect, false, "3135b4bdf775c9581575cc594e4d4ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(data), this, changeQuickRedirect, false, "3135b4bdf775c9581575cc594e4d4ce2") as ViewItemDispatcher
        } else {
            // data[0] is the content, replaced by "" when it is null or not a String, and data[1]
            // is the identifier, which is null when it is not a String. Fewer than two arguments
            // throws an index exception before the wrapper is built. If the extra info is not a
            // Map, the safe cast turns it into null and the extraInfo key is left out.
            PicassoVcHostWrapper(data[0] as? String ?: "",
                    PicassoMappingRegistry.buildExtraInfo(chassis.getExtraInfo() as? Map<String, Serializable>,
                            null, chassis.getHostName()), data[1] as? String, chassis, paintingCallback)
        }
    }
}
