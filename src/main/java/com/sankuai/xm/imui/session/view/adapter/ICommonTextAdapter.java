package com.sankuai.xm.imui.session.view.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.Px;
import android.view.View;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 通用文本消息展示适配器
 */
public interface ICommonTextAdapter extends IMsgAdapter {
    /**
     * 获取文本消息字体大小
     *
     * @param message 当前消息
     * @return 字体大小
     */
    @Px
    int getTextFontSize(ChatMessage message);

    /**
     * 获取文本消息字体颜色
     *
     * @param message 当前消息
     * @return 字体颜色
     */
    @ColorInt
    int getTextColor(ChatMessage message);

    /**
     * SDK自动识别的链接颜色
     *
     * @return SDK自动识别的链接字体颜色
     */
    @ColorInt
    int getLinkColor(ChatMessage message);

    /**
     * SDK自动识别的链接是否带下划线
     *
     * @return 识别的链接是否带下划线
     */
    boolean hasLinkTextUnderLine(ChatMessage message);

    /**
     * 获取行距
     * @return 行距距离
     */
    @Px
    int getLineSpacingExtra(ChatMessage message);

    /**
     * 链接点击回调处理
     * @param linkView      链接显示View
     * @param url           点击的连接
     * @return      是否消耗该事件，无特殊处理返回false
     */
    boolean onTextLinkClick(View linkView, String url);
}
