/*
 * Default-agent counterpart to PicassoModuleAgent: it names itself with the same host key and
 * reports through a ShieldMonitor tagged PICASSOMODULE. Both methods defer to a PatchProxy
 * replacement when changeQuickRedirect supplies one.
 */
package com.dianping.picassomodule

import com.dianping.picassomodule.utils.PicassoContainerKeys
import com.dianping.shield.dynamic.agent.DynamicDefaultAgent
import com.dianping.shield.monitor.MonitorType
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PicassoModuleDefaultAgent : DynamicDefaultAgent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var monitor: com.dianping.shield.monitor.ShieldMonitor? = null

    override fun getModuleName(): String {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "ada7e67f5a09994eccc7e4a3f4b69fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "ada7e67f5a09994eccc7e4a3f4b69fab") as String
        } else {
            // The key comes from this agent and its dynamic environment, matching the naming used
            // by PicassoModuleAgent.
            PicassoContainerKeys.buildHostKey(this, getDynamicEnvironment())
        }
    }

    override fun getMonitor(): com.dianping.shield.monitor.ShieldMonitor {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "a6c707fdc75cef42b8125b74894e31aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "a6c707fdc75cef42b8125b74894e31aa") as com.dianping.shield.monitor.ShieldMonitor
        } else {
            // When the field is null, a new monitor is built on this call from the current module
            // name. The field itself is left unchanged by this method.
            this.monitor ?: com.dianping.shield.monitor.ShieldMonitor(MonitorType.PICASSOMODULE, getModuleName())
        }
    }
}
