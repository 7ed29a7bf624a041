/*
 * Callback contract that takes a ContentEvent; ShieldBridgeCallback extends it.
 */
package com.dianping.shield.bridge.feature

import com.dianping.shield.entity.ContentEvent

interface ContentEventListener {
    fun onContentEvent(content: ContentEvent)
}
