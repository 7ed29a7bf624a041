/*
 * Supplies a dynamic agent whose module name, monitor and observable all come from its dynamic
 * environment and host key. getObservable triggers an environment refresh and returns null.
 * getModuleName builds the key with PicassoContainerKeys.buildHostKey, and getMonitor creates a
 * ShieldMonitor tagged PICASSOMODULE with that name on first use and then reuses it. publishAgent
 * pushes this agent into the subject and completes it, and dispatchViewItem forwards items to the
 * environment's view item dispatcher. Every overridden method except getSubject first asks
 * PatchProxy whether changeQuickRedirect supplies a replacement; if one is supplied, the method
 * returns that result instead of running its own body.
 */
package com.dianping.picassomodule

import com.dianping.agentsdk.framework.AgentCell
import com.dianping.picassomodule.utils.PicassoContainerKeys
import com.dianping.shield.dynamic.agent.DynamicAgent
import com.dianping.shield.dynamic.protocols.DynamicErrorHandler
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.monitor.MonitorType
import com.dianping.shield.monitor.ShieldMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class PicassoModuleAgent : DynamicAgent(), DynamicErrorHandler {
    companion object {
        /**
         * Static hook shared by all instances; every patch check in this class passes it to
         * PatchProxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Built lazily by getMonitor and then kept, so the module name is read only the first time a
     * monitor is needed.
     */
    private var monitor: ShieldMonitor? = null

    override fun getObservable(): rx.d<Any>? {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "08be75b1008db4112eaad0b5a6132ad8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "08be75b1008db4112eaad0b5a6132ad8") as rx.d<Any>?
        } else {
            // Refreshing is the only work done here, and a null environment turns it into a no-op;
            // callers always receive null.
            getDynamicEnvironment()?.refresh()
            return null
        }
    }

    override fun getModuleName(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "fc1d2f834349214fd739a111e447ee38", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "fc1d2f834349214fd739a111e447ee38") as String
        } else {
            return PicassoContainerKeys.buildHostKey(this, getDynamicEnvironment())
        }
    }


    /**
     * Exposed through getSubject as a read-only stream; publishAgent dereferences it with !!, so
     * it has to be set before publishing.
     */
    private var subject: rx.subjects.c<AgentCell>? = null

    override fun getSubject(): rx.d<AgentCell>? {
        // The safe cast yields null while subject is null.
        return subject as? rx.d<AgentCell>
    }

    override fun getMonitor(): ShieldMonitor {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "dc60532baf71deffe849305704cef647", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "dc60532baf71deffe849305704cef647") as ShieldMonitor
        } else {
            if (monitor == null) {
                monitor = ShieldMonitor(MonitorType.PICASSOMODULE, getModuleName())
            }
            // Non-null here because the branch above assigned it when it was empty.
            return monitor!!
        }
    }


    override fun publishAgent() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "8fdc7caca8bc9d6bdff445e1e3bfd88e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "8fdc7caca8bc9d6bdff445e1e3bfd88e")
        } else {
            // Emitting and completing happen together, and only when both p() and o() on the
            // subject return false.
            if (!this.subject!!.p() && !this.subject!!.o()) {
                this.subject!!.onNext(this)
                this.subject!!.onCompleted()
            }
        }
    }

    override fun dispatchViewItem(viewItem: ViewItem) {
        if (PatchProxy.isSupport(arrayOf<Any>(viewItem), this, changeQuickRedirect, false, "5db0c5e89b470ebab0520447894aeda2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(viewItem), this, changeQuickRedirect, false, "5db0c5e89b470ebab0520447894aeda2")
        } else {
            // If the environment has no dispatcher, the item is dropped without any error.
            getViewItemDispatcher()?.dispatchViewItem(viewItem)
        }
    }
}
