package com.sankuai.xm.imui.session.view.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.Px;

import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 图片消息展示适配器
 */
public interface IImageMsgAdapter extends IExtraAdapter<CardMessage> {
    /**
     * 获取图片圆角大小
     *
     * @param message 当前消息
     * @return 圆角大小
     */
    @Px
    int getShapeCornerRadius(ChatMessage<CardMessage> message);

    /**
     * 获取图片边框色值
     *
     * @param message 当前消息
     * @return 边框颜色
     */
    @ColorInt
    int getShapeBorderColor(ChatMessage<CardMessage> message);
}
