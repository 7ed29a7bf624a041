package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.List;

/**
 * Callbacks the session window exposes to code driving it: hint text, toasts, contact updates and
 * messages.
 */
public interface ChatService {

    /**
     * 更新消息提示
     */
    public void setHint(CharSequence msg);
    /**
     * 显示提示
     */
    public void showToast(int code, String msg);

    /**
     * 更新实体信息
     */
    public void updateEntity(long uid, VCardInfo info);

    /**
     * Get current message list on session window.
     * @return message list.
     */
    public List<BaseMessage2> getMessages();
}
