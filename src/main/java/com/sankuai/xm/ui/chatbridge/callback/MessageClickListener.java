/*
 * Callback for a tap on a chat message; it receives the context, the displayed ChatMessage, the
 * message UUID string and the underlying BaseMessage2.
 */
package com.sankuai.xm.ui.chatbridge.callback;

import android.content.Context;

import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;

public interface MessageClickListener {
    void onClick(Context context, ChatMessage chatMessage, String msgUuid, BaseMessage2 message);
}
