package com.sankuai.xm.imui.session.view.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.Px;

import com.sankuai.xm.im.message.bean.ImageMessage2;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 视频消息展示适配器
 */
public interface IVideoMsgAdapter extends IExtraAdapter<ImageMessage2> {
    /**
     * 获取视频圆角大小
     *
     * @param message 当前消息
     * @return 圆角大小
     */
    @Px
    int getShapeCornerRadius(ChatMessage<ImageMessage2> message);

    /**
     * 获取视频边框色值
     *
     * @param message 当前消息
     * @return 边框颜色
     */
    @ColorInt
    int getShapeBorderColor(ChatMessage<ImageMessage2> message);
}
