/*
 * Presenter contract for the user chat list: paged pulling and polling, chat-group type and
 * group-list queries, per-chat status updates and list configuration.
 */
package com.dianping.parrot.kit.mvp;

public interface IUserChatListPresenter extends IPresenter {
    void pullUserChatList(int pageNo, int pageSize);

    void pollingUserChatList(int pageNo, int pageSize);

    void setChatGroupType(int type);

    void queryShopChatGroupListInit(int type, int content);
    void queryShopChatGroupList(int type, int content);

    void shopChatGroupType();

    void updateChatStatus(final String shopId, final String userId, final int status);
    void userChatListConfig();
}
