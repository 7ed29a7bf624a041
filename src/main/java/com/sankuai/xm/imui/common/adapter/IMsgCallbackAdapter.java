/*
 * Callbacks around a chat session's message loading, sending and list queries; both send hooks
 * return a boolean to the caller.
 */
package com.sankuai.xm.imui.common.adapter;

import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.List;

public interface IMsgCallbackAdapter {
    void onLoadMessageFinished(boolean success);

    boolean onPreSendMessage(ChatMessage msg);

    boolean onPostSendMessage(int code, ChatMessage msg);

    void onQueryMessageListResult(int count, List<ChatMessage> msgList);
}
