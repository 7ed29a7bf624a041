package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.CustomMessage;

/**
 * Class Note：包含来源的单条链接消息展示适配器
 */
public interface IPubLinkMsgAdapter extends IExtraAdapter<CustomMessage> {
}
