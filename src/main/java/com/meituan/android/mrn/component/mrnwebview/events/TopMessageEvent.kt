/*
 * Builds a React Native view event that carries a WritableMap payload and sends it to JavaScript
 * as topMessage for the view id given at construction. The constructor and dispatch each first ask
 * PatchProxy whether a patch takes the call and, if so, run it instead of their own body.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TopMessageEvent(viewId: Int, mEventData: WritableMap) : Event<TopMessageEvent>(viewId) {
    /**
     * The constructor sets this only when no patch takes over the call.
     */
    private var mEventData: WritableMap? = null

    init {
        val args = arrayOf<Any?>(viewId, mEventData)
        val redirect = changeQuickRedirect
        if (PatchProxy.isSupport(args, this, redirect, false, "1c2d4f4d5bfa062ec7695f3b3e25340e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1c2d4f4d5bfa062ec7695f3b3e25340e")
        } else {
            this.mEventData = mEventData
        }
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        val args = arrayOf<Any?>(rctEventEmitter)
        val redirect = changeQuickRedirect
        if (PatchProxy.isSupport(args, this, redirect, false, "f9bd4497d7fd1691527dcdbd520164b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9bd4497d7fd1691527dcdbd520164b4")
            return
        }

        // viewTag is the viewId handed to the Event superclass.
        rctEventEmitter.receiveEvent(viewTag, EVENT_NAME, mEventData)
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    /**
     * Never coalesced, so each message is delivered and the key below goes unused.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    companion object {
        const val EVENT_NAME = "topMessage"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
