/*
 * Defines a container bound to a ViewGroup type T that takes agent cells one at a time or as
 * ordered, added and removed lists.
 */
package com.dianping.agentsdk.framework

import android.view.ViewGroup
import com.dianping.shield.framework.ShieldCellHolder

interface AgentContainer<T : ViewGroup> {

    fun reset()

    fun attachContainer(container: T)

    fun addCell(cell: AgentCell)

    fun setShieldHolder(shieldHolder: ShieldCellHolder?)

    fun updateCells(orderCells: ArrayList<AgentCell>?, addedCells: ArrayList<AgentCell>?, removedCells: ArrayList<AgentCell>?)
}
