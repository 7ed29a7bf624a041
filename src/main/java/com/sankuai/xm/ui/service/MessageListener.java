package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.LocationMessage;

/**
 * MessageDispatcher calls every registered instance of this for each event, in list order. A slow
 * or throwing listener delays or blocks the ones after it.
 */
public interface MessageListener {
    /**
     * 监听收到的消息
     * @param message   收到的消息
     */
    void onMessageReceived(BaseMessage2 message);
    /**
     * 监听消息状态的变化
     *
     * @param message   收到的消息
     * @param status   消息状态
     */
    void onMessageStatusChanged(BaseMessage2 message, int status);

    /**
     * 监听消息的回执
     *
     * @param message   收到的消息
     * @param status   消息状态
     */
    void onMessageAck(BaseMessage2 message, int status);

    /**
     * 监听位置消息的变化
     *
     * @param location  位置消息
     * @param latitude  纬度坐标
     * @param longitude 经度坐标
     */
    void onLocationChanged(LocationMessage location, double latitude, double longitude);

    /**
     * 监听发送消息
     *
     * @param message 发送的消息
     */
    boolean onMessageSent(BaseMessage2 message);
}
