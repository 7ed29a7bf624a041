/*
 * Builds a string key for a dynamic module host. The chassis type chooses which path prefix to
 * strip, and the content is the agent name, or the raw URL when the environment is a
 * PicassoEnvironment2. The text between that prefix and the first separator is kept, and a
 * non-root host wrapper gets its root's business name and the host separator put in front.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.PicassoModuleAgent2
import com.dianping.picassomodule.PicassoModuleDefaultAgent
import com.dianping.picassomodule.PicassoModuleSectionAgent
import com.dianping.picassomodule.env.PicassoEnvironment2
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.shield.dynamic.env.DynamicExecEnvironment
import com.dianping.shield.dynamic.protocols.ChassisInterface

object PicassoContainerKeys {
    private const val separator = "___"
    // 2 组件之间
    private const val hostSeparator = "^"
    private const val picassoPrefix = "GCPicassoImportedModule/picasso_"
    private const val tabPrefix = "GCPicassoImportedModule/picassotab_"
    private const val containerPrefix = "GCPicassoImportedModule/picassocontainer_"
    private const val scrollTabPrefix = "GCPicassoImportedModule/picassoscrolltab_"

    @JvmStatic
    fun buildHostKey(chassisInterface: ChassisInterface, env: DynamicExecEnvironment?) : String {
        var prefix = picassoPrefix
        var content = chassisInterface.getAgentName()
        // Chassis types not listed here keep the picasso prefix, and the first matching branch
        // wins.
        when(chassisInterface) {
            is PicassoModuleDefaultAgent -> {
                prefix = containerPrefix
            }
            is PicassoModuleSectionAgent -> {
                prefix = tabPrefix
            }
            is PicassoModuleAgent2 -> {
                prefix = scrollTabPrefix
            }
        }
        val environment = env?.environment
        if (environment is PicassoEnvironment2) {
            environment.getRawUrl()?.run {
                content = this
            }
        }
        // For example, the 32-character picasso prefix with content
        // GCPicassoImportedModule/picasso_foo___bar gives start 0 and end 35, so foo is kept; if
        // either marker is missing, or the separator comes before the prefix ends, content stays
        // whole.
        val start = content.indexOf(prefix)
        val end = content.indexOf(separator)
        if (start != -1 && end != -1 && end >= start + prefix.length) {
            content = content.substring(start + prefix.length, end)
        }
        (env?.host as? PicassoHostWrapper)?.run {
            // A root host gets no prefix, while a nested host yields something like
            // rootBusiness^foo.
            if (rootHost != this) {
                content = rootHost.businessName + hostSeparator + content
            }
        }
        return content
    }
}
