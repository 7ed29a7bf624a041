/*
 * Callback that is handed a Filter value through onRegionChanged.
 */
package com.dianping.shield.bridge.feature

import com.dianping.shield.entity.Filter

interface RegionCallback {
    fun onRegionChanged(region: Filter)
}
