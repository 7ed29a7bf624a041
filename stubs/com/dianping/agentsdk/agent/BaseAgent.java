/*
 * Stand-in for the Shield agent SDK's agent base: one module of a Shield page, which knows its page's
 * login state. The Shield page framework is not in the tree; only the member that the built files
 * call is here.
 */
package com.dianping.agentsdk.agent;

import com.dianping.agentsdk.framework.HostContainer;

/** A module of a Shield page. */
public class BaseAgent {
    private final HostContainer hostContainer;

    public BaseAgent(HostContainer hostContainer) {
        this.hostContainer = hostContainer;
    }

    /** Whether the user of the agent's page is logged in. */
    public boolean isLoggedIn() {
        return hostContainer.isLogin();
    }
}
