/*
 * Builds monitoring keys for a dynamic chassis and groups imported inputs by host. When the
 * chassis sits in a separate fragment that implements ShieldGAInterface, its keys combine the
 * fragment's monitor key with the chassis's own. Otherwise they fall back to the chassis business
 * name.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.fragments.PicassoFragment
import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.monitor.ShieldGAInterface
import com.dianping.shield.monitor.ShieldMonitorUtil

object ShieldMonitorKeys {
    @JvmStatic
    fun buildMonitorKey(dynamicChassis: ChassisInterface, specific: String): String {
        return when {
            isNotOwnFragment(dynamicChassis) && dynamicChassis.fragment is ShieldGAInterface -> {
                ShieldMonitorUtil.buildKey(
                    (dynamicChassis.fragment as ShieldGAInterface).monitor.monitorKey ?: "",
                    dynamicChassis.monitor.monitorKey ?: dynamicChassis.businessName,
                    specific
                )
            }

            dynamicChassis is PicassoFragment -> {
                ShieldMonitorUtil.buildKey(dynamicChassis.businessName, specific)
            }

            else -> {
                // Joined by plain concatenation with no separator, unlike the buildKey branches
                // above.
                dynamicChassis.businessName + specific
            }
        }
    }

    @JvmStatic
    fun groupByHost(picassoImportedInputs: Array<PicassoImportedInput>): Map<String, List<PicassoImportedInput>> {
        // Keys are host ids, and groupBy keeps the first-seen key order and the input order within
        // each group.
        return picassoImportedInputs.asIterable().groupBy { it.host.hostId }
    }

    @JvmStatic
    fun buildGroupKey(dynamicChassis: ChassisInterface): String {
        return run {
            when {
                isNotOwnFragment(dynamicChassis) && dynamicChassis.fragment is ShieldGAInterface -> {
                    "${(dynamicChassis.fragment as ShieldGAInterface).monitor.monitorKey ?: ""}|${dynamicChassis.monitor.monitorKey}"
                }
                else -> {
                    dynamicChassis.businessName
                }
            }
        }
    }

    /**
     * Compares by reference identity, so this is true only when the fragment is a different object
     * from the chassis.
     */
    private fun isNotOwnFragment(dynamicChassis: ChassisInterface) = dynamicChassis.fragment !== dynamicChassis
}
