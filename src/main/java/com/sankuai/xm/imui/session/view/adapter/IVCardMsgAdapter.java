package com.sankuai.xm.imui.session.view.adapter;

import android.support.annotation.Px;

import com.sankuai.xm.im.message.bean.ForwardMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 名片消息展示适配器
 */
public interface IVCardMsgAdapter extends IExtraAdapter<ForwardMessage> {
    /**
     * 获取名片头像的圆角
     */
    @Px
    int getVCardAvatarCornerRadius(ChatMessage<ForwardMessage> message);
}
