package com.sankuai.xm.ui.action.actionInterface;

import android.content.Context;

/**
 * 可以响应处理一些字符串
 */
public interface TextAction {

    /**
     * 是否可以处理text
     */
    public boolean canHandleText(Context context, String text);

    /**
     * 处理text
     * @param text 文本
     */
    public boolean handleText(Context context, String text);
}
