/*
 * Stand-in for the Shield page framework's host destroy callback: what a dynamic host calls back
 * when it is destroyed. Shield is not in the tree; this is the callback's one method.
 */
package com.dianping.shield.dynamic.protocols;

/** Told when a dynamic host ends. */
public interface HostDestroyCallback {
    void onHostDestroy(DynamicHost host);
}
