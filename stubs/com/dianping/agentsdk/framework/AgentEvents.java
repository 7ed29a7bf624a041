/*
 * Stand-in for the Shield agent SDK's agent events (an agent added, removed or updated on a page).
 * Shield is not in the tree; only the types are named by the files built.
 */
package com.dianping.agentsdk.framework;

/** Events of a page's agents. */
public class AgentEvents {
    /** One agent event. */
    public static class Event {
    }
}
