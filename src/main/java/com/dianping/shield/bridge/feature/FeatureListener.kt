/*
 * Listener with two callbacks: one for agent events and one for entity updates.
 */
package com.dianping.shield.bridge.feature

import com.dianping.agentsdk.framework.AgentEvents
import com.dianping.shield.entity.EntityUpdate

interface FeatureListener {
    fun onAgentEvent(agentEvent: AgentEvents.Event)
    fun onEntityUpdate(entity: EntityUpdate)
}
