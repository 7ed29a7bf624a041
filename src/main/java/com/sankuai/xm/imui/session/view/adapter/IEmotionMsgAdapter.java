package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.NoticeMessage;

/**
 * Class Note: 表情消息展示适配器
 */
public interface IEmotionMsgAdapter extends IExtraAdapter<NoticeMessage> {
}
