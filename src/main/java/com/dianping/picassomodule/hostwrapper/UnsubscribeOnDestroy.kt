/*
 * A destroy callback that unsubscribes the held Rx subscription when the host is destroyed, ending
 * it with the host.
 */
package com.dianping.picassomodule.hostwrapper

import com.dianping.shield.dynamic.protocols.DynamicHost
import com.dianping.shield.dynamic.protocols.HostDestroyCallback
import rx.Subscription

class UnsubscribeOnDestroy(private val subscription: Subscription) : HostDestroyCallback {

    override fun onHostDestroy(host: DynamicHost) {
        subscription.unsubscribe()
    }
}
