package com.dianping.imagemanager.utils.monitor;

/**
 * 业务自定义信息提供
 */
public interface BusinessInfoProvider {
    /**
     *
     * 全局业务信息
     */
    String getBusiness();

    /**
     *
     * 全局扩展信息
     */
    String getExtra();
}
