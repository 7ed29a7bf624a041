package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.SessionInfo;

/**
 * 登录SDK库的监听回调接口
 *
 */
public interface LoginListener {
    /**
     * 连接状态变化通知
     *
     * @param status 连接状态
     */
    void onStatusChanged(int status);

    /**
     * 收到长链接透传数据
     *
     * @param uri  路由
     * @param data 透传数据
     */
    void onDataReceived(int uri, byte[] data);

    /**
     * 超时事件通知
     */
    void onTimeout(long taskId, int what);

    /**
     * 用户登录信息通知
     *
     * @param sessionInfo 用户登录信息
     */
    void onLoginInfo(SessionInfo sessionInfo);

    /**
     * 上下线通知
     *
     * @param online true-上线 false-下线
     */
    void onOnlineChanged(boolean online);

}
