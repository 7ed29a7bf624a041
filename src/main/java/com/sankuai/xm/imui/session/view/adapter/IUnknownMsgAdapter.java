package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.UnsupportedMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 不支持的消息展示适配器
 */
public interface IUnknownMsgAdapter extends IExtraAdapter<UnsupportedMessage> {
    /**
     * 获取不支持的消息提示语
     * @param message 不支持的消息
     * @return        提示语
     */
    String getTipMsg(ChatMessage<UnsupportedMessage> message);
}
