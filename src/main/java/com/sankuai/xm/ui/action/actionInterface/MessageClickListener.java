package com.sankuai.xm.ui.action.actionInterface;

import android.content.Context;

import com.sankuai.xm.im.message.bean.BaseMessage2;

/**
 * Returning true consumes the click. Returning false lets default click handling continue.
 */
public interface MessageClickListener {
    /**
     * 会话拦截处理item点击事件
     * @param context 会话页面触发的页面
     * @param message 触发事件对应的消息
     * @return false:继续走click流程,true:拦截click事件
     */
    boolean onClick(Context context, BaseMessage2 message);
}
