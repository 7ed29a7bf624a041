package com.dianping.agentsdk.framework

/**
 * agent framework 相关全局单例
 */
object FrameworkSingleton {
}
