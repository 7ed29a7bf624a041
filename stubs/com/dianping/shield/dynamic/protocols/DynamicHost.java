/*
 * Stand-in for the Shield page framework's dynamic host (the host that a dynamic module's script runs
 * in; it calls back its HostDestroyCallbacks when it ends). Shield is not in the tree; only the type
 * is named by the files built.
 */
package com.dianping.shield.dynamic.protocols;

/** The host of a Shield dynamic module. */
public interface DynamicHost {
}
