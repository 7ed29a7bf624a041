package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.CustomMessage;

/**
 * Class Note：链接消息展示适配器
 */
public interface ILinkMsgAdapter extends IExtraAdapter<CustomMessage> {
}
