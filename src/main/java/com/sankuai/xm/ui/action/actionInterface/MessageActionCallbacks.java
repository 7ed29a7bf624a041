/*
 * Callbacks for recalling, deleting, forwarding and reporting a message, each given a context,
 * host id and session id; forwarding also takes a session id type.
 */
package com.sankuai.xm.ui.action.actionInterface;

import android.content.Context;

/**
 * 可以响应处理消息行为
 */
public interface MessageActionCallbacks {

    public void recallMessage(Context context, long hostId, String sessionId);

    public void deleteMessage(Context context, long hostId, String sessionId);

    public void forwardMessage(Context context, long hostId, long sessionIdType, String sessionId);

    public void reportMessage(Context context, long hostId, String sessionId);
}
