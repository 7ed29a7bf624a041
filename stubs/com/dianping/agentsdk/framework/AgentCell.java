/*
 * Stand-in for the Shield agent SDK's agent cell (one agent's block of views on a page, as a
 * container lays it out). Shield is not in the tree; only the type is named by the files built.
 */
package com.dianping.agentsdk.framework;

/** One agent's cell on a Shield page. */
public class AgentCell {
}
