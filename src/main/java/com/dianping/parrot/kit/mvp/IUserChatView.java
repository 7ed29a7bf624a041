/*
 * Declares what a chat-list screen offers its presenter: a title button and tabs, a Context, and
 * success and failure callbacks for a loaded list, two of which carry an isShowLoadMore flag.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;

public interface IUserChatView {


    void setRightTitle(boolean enable, ImUserChatConfig imUserChatConfig);

    void showTab(ChatGroupTypeDTO[] chatGroupTypes);

    IUserChatListPresenter getPresenter();

    Context getContext();

    void onGetUserChatListSuccess(ShopChatGroupItemDo[] itemList);

    void onGetUserChatListSuccess(ShopChatGroupItemDo[] chatGroups, boolean isShowLoadMore);

    void onGetUserChatListFail(String msg, boolean isShowLoadMore);
}
