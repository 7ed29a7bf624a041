package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.EmotionMessage;

import java.util.Set;

/**
 * Class Note: 结构化消息展示适配器
 */
public interface IGeneralMsgAdapter extends IExtraViewAdapter<EmotionMessage> {
    /**
     * 定义单条结构化消息类型，根据消息来决定使用哪一个Item View
     * @param message       结构化消息
     * @return              Item View类型
     */
    int getViewType(EmotionMessage message);

    /**
     * 定义Item View类型及数目
     * @return      Item View类型集合
     */
    Set<Integer> getViewTypes();
}
