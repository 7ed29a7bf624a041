/*
 * Stand-in for the Shield page framework's dynamic host, as its destroy listeners see it. Shield is
 * not in the tree; only the member that the built files call is here.
 */
package com.dianping.shield.dynamic.protocols;

import com.dianping.agentsdk.framework.HostContainer;

/** A Shield dynamic host. */
public interface ShieldDynamicHost {
    /** The page that holds the host. */
    HostContainer getHostContainer();
}
