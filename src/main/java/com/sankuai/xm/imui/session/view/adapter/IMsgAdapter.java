package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;

/**
 * Class Note: 消息展示适配器基类协议
 */
public interface IMsgAdapter {

    /**
     * 用于资源初始化
     */
    void init(Context context);

    /**
     * 用于资源释放
     */
    void release();

    // 左右样式定义
    int STYLE_LEFT = 1;     // 左侧样式
    /**
     * Each style code must stay distinct from STYLE_LEFT and the others.
     */
    int STYLE_RIGHT = 2;    // 右侧样式
    int STYLE_MIDDLE = 3;   // 居中样式
}
