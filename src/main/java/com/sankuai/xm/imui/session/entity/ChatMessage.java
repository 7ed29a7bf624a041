/*
 * Wrapper that ties a chat-screen item to its IM message.
 */
package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.message.bean.BaseMessage2;

/**
 * A message as the chat screen shows it: the IM message it wraps.
 */
public class ChatMessage<M extends BaseMessage2> {
    /**
     * The same object that was passed in, not a copy, so changes made through its setters show
     * here.
     */
    private final M rawMsg;

    public ChatMessage(M rawMsg) {
        this.rawMsg = rawMsg;
    }

    public M getRawMsg() {
        return rawMsg;
    }
}
