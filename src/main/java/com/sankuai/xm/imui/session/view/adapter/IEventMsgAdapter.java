package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.AudioMessage;

/**
 * Class Note：交互消息展示适配器
 */
public interface IEventMsgAdapter extends IExtraAdapter<AudioMessage> {
}
