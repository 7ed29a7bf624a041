/*
 * Combines row-count queries and content events with setters for a page name, a monitor and a
 * debug flag.
 */
package com.dianping.shield.bridge.feature

import com.dianping.shield.monitor.ShieldMonitor

interface ShieldBridgeCallback: RowCountProvider, ContentEventListener {
    fun setPageName(name: String)

    fun setMonitor(monitor: ShieldMonitor)

    fun setDebugMode(open: Boolean)
}
