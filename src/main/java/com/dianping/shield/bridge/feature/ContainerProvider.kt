/*
 * Exposes a nullable FrameLayout that implementers supply as a container.
 */
package com.dianping.shield.bridge.feature

import android.widget.FrameLayout

interface ContainerProvider {
    val container: FrameLayout?
}
