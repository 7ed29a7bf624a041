package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * Class Note: 文本消息展示适配器
 */
public interface ITextMsgAdapter extends IExtraViewAdapter<TextMessage> {
}
