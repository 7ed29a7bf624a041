/*
 * Page-level hooks for a chat screen: account errors, scrolls from the left edge, whether to show
 * unread-message notifications, and unread-count changes passed the title bar adapter.
 */
package com.sankuai.xm.imui.common.adapter;

import android.app.Activity;

import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;

public interface IPageEventAdapter {
    /**
     * 账号异常回调函数
     * @param activity activity
     */
    void onAccountError(Activity activity);

    /**
     * @param activity activity
     * @return true为消费，false不消费
     */
    boolean onScrollFromLeft(Activity activity);

    boolean isShowUnreadMessageNotification();

    void onUnReadCountChanged(TitleBarAdapter titleBarAdapter);
}
