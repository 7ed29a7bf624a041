/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.dianping.shield.bridge.feature

interface Refreshable {

    fun refresh()
}
