package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.VideoMessage;

/**
 * Class Note: 长文本消息展示适配器
 */
public interface ILongTextMsgAdapter extends IExtraAdapter<VideoMessage> {
}
