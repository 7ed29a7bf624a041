package com.sankuai.xm.login.manager;

/**
 * 登录事件监听
 */
public interface LoginEventListener extends LoginListener {
    /**
     * 被踢
     *
     * @param status 被踢原因
     */
    void onForceLogout(int status);
}
