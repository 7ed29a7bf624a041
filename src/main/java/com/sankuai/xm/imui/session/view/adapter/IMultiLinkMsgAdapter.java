package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.im.message.bean.RecallMessage;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note：多条带来源的链接消息展示适配器
 */
public interface IMultiLinkMsgAdapter extends IExtraAdapter<RecallMessage> {
    /**
     * 文章点击处理
     * @param articleView 被点击的文章View
     * @param message             消息
     * @param url        链接地址
     * @param title      文章标题
     */
    void onArticleItemClick(View articleView, ChatMessage<RecallMessage> message, String url, String title);

    /**
     * 文章长按处理
     * @param articleView 被点击的文章View
     * @param message             消息
     * @param url        链接地址
     * @param title      文章标题
     */
    boolean onArticleItemLongClick(View articleView, ChatMessage<RecallMessage> message, String url, String title);

    /**
     * 文章其他链接的摘要行数
     * @return 其他链接的摘要行数
     */
    int getOtherLinksDescriptionLine();
}
