package com.sankuai.xm.imui.common.view.titlebar;

/**
 * 顶部标题栏Adapter
 */
public interface TitleBarAdapter extends BaseTitleBarAdapter {

    /**
     * 标题栏title变化
     *
     * @param title
     */
    void onTitleTextChanged(String title);

    /**
     * 未读消息数量变化
     *
     * @param unreadCount
     */
    void onUnreadCountChanged(int unreadCount);
}
