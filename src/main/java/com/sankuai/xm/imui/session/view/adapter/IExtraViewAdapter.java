package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * Class Note: 样式视图创建适配器
 */
public interface IExtraViewAdapter<M extends BaseMessage2> extends IExtraAdapter<M> {
    // 创建Item View
    @NonNull
    View createView(Context context, ChatMessage<M> message, ViewGroup parentLayout);

    // 重用Item View
    void bindView(View view, ChatMessage<M> message);
}
