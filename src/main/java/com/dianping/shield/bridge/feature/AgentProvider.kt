/*
 * Contract for looking up an AgentCell by string id; the result may be null.
 */
package com.dianping.shield.bridge.feature

import com.dianping.agentsdk.framework.AgentCell

interface AgentProvider {
    fun findAgent(agentId: String): AgentCell?
}
