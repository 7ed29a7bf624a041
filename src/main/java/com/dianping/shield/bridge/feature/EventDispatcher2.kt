/*
 * Contract for handing a CellEvent to an implementer to dispatch.
 */
package com.dianping.shield.bridge.feature

import com.dianping.shield.entity.CellEvent

interface EventDispatcher2 {
    fun dispatchEvent(event: CellEvent)
}
