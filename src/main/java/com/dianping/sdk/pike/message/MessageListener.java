package com.dianping.sdk.pike.message;

import java.util.List;

/**
 * Pike 回调接口。
 */
public interface MessageListener {
    /**
     * 消息回调。
     *
     * @param messages 消息列表。
     */
    void onMessages(List<Envelope> messages);
}
