/*
 * Callback through which SubscribeCommand passes a JS subscription: the action to watch and the
 * handlerId that JS also gets back as subId. The constants are action names an implementation can
 * match against.
 */
package com.meituan.android.mtnb.message;

public interface OnSubscribeMessageListener {

    /**
     * 页面即将出现
     */
    String ACTION_APPAPPEAR = "appear";
    /**
     * 页面即将消失
     */
    String ACTION_DISAPPEAR = "disappear";
    /**
     * app进入后台
     */
    String ACTION_BACKGROUND = "background";
    /**
     * app进入前台
     */
    String ACTION_FOREGROUND = "foreground";
    String ACTION_RESIZE = "resize";
    /**
     * 页面滚动了
     */
    String ACTION_SCROLL = "scroll";
    /**
     * 用户切换城市
     */
    String ACTION_SWITCH_CITY = "switchCity";
    /**
     * 用户成功登录
     */
    String ACTION_LOGIN_SUCCESS = "loginSuccess";

    /**
     * onSubscribeMessage
     * 订阅事件
     *
     * @param action    action
     * @param handlerId handlerId
     */
    void onSubscribeMessage(String action, String handlerId);
}
