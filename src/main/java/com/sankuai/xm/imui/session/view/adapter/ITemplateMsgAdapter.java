package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 模版消息点击适配器
 */
public interface ITemplateMsgAdapter extends IExtraAdapter<LinkMessage> {
    /**
     * 点击链接，点击默认部分处理
     * @param linkView      链接View
     * @param message       消息
     */
    void onLinkClick(View linkView, ChatMessage<LinkMessage> message);

    /**
     * 点击链接，自定义新增部分处理
     * @param linkView  链接View
     * @param url       点击的链接
     */
    void onCustomLinkClick(View linkView, ChatMessage<LinkMessage> message, String url);

    /**
     * 自定义新增按钮点击事件
     * @param buttonView 点击的按钮View
     * @param url        链接
     */
    void onCustomButtonClick(View buttonView, ChatMessage<LinkMessage> message, String url);
}
