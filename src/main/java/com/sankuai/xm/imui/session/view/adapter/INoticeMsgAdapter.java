package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.RedPacketMessage;

/**
 * Class Note: 通知类消息展示适配器
 */
public interface INoticeMsgAdapter extends IExtraAdapter<RedPacketMessage> {
    /**
     * 通知类消息最大行数
     * @return  通知类消息最大行数
     */
    int getNoticeMaxLines();
}
