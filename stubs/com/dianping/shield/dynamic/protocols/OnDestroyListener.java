/*
 * Stand-in for the Shield page framework's host-destroyed listener. Shield is not in the tree; no
 * class of the build destroys such a host.
 */
package com.dianping.shield.dynamic.protocols;

/** Told when a Shield dynamic host is destroyed. */
public interface OnDestroyListener {
    void onDestroy(ShieldDynamicHost host);
}
