/*
 * Presenter for a user chat list screen. It forwards list, status, config and tab requests to a
 * MessageApi and turns the asynchronous replies into calls on the IUserChatView. List replies also
 * reset the polling interval in PollingService to the first item's rangeTime, or to the service
 * default when the list is empty. The presenter itself and the stored callBack both handle list
 * results but pass true and false respectively to the view, and the chosen chatGroupType (1 by
 * default) is shared by every group-typed request. Most methods first ask PatchProxy whether to
 * dispatch elsewhere, and if so return without running their own body.
 */
package com.dianping.parrot.kit.mvp;

import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.networklog.AppEnv;
import com.dianping.parrot.parrotlib.ChatApiImpl;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Acts as its own list-result callback. Requests that pass this get replies that report true to
 * the view, which sets them apart from replies routed through callBack.
 */
public class UserChatPresenter implements IUserChatListPresenter, ReceiveCallback<ShopChatGroupItemDo[]> {

    /**
     * Static hook read by every PatchProxy check in this class. The anonymous callbacks declare
     * their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IUserChatView userChatView;
    /**
     * Alternate list-result handler that mirrors onReceive and onReceiveError but passes false to
     * the view. It is chosen when a caller asks for a nonzero pageSize.
     */
    private ReceiveCallback<ShopChatGroupItemDo[]> callBack;

    public int getChatGroupType() {
        return chatGroupType;
    }

    /**
     * Group type sent with polling and shop group queries. Because it is read at request time,
     * calling setChatGroupType changes only the requests made afterwards.
     */
    public int chatGroupType;

    @Override
    public void setChatGroupType(int chatGroupType) {
        this.chatGroupType = chatGroupType;
    }

    public UserChatPresenter(IUserChatView userChatView) {
        // When PatchProxy takes this call, the constructor returns early and none of the
        // assignments below run.
        if (PatchProxy.isSupport(new Object[]{userChatView}, this, changeQuickRedirect, false, "e8ebd93601448a26c565d5415cfb17eb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{userChatView}, this, changeQuickRedirect, false, "e8ebd93601448a26c565d5415cfb17eb");
            return;
        }
        // Starting group type, used until setChatGroupType is called.
        chatGroupType = 1;
        // Built before userChatView is assigned. This is harmless because the callback reads the
        // outer field only when a reply arrives, not at construction.
        callBack = new ReceiveCallback<ShopChatGroupItemDo[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onReceive(ShopChatGroupItemDo[] scgids) {
                if (PatchProxy.isSupport(new Object[]{scgids}, this, changeQuickRedirect, false, "b8724e34a57e8b3f5d45f9e76a77e1ff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scgids}, this, changeQuickRedirect, false, "b8724e34a57e8b3f5d45f9e76a77e1ff");
                    return;
                }
                // The first item's rangeTime sets the next polling interval, and an empty array
                // falls back to PollingService.userChatPollingTime. For example, a reply whose
                // first item has rangeTime 30 sets the interval to 30. The presenter is wrapped in
                // a WeakReference, so PollingService does not keep it reachable by itself.
                if (scgids.length > 0) {
                    PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(UserChatPresenter.this), scgids[0].rangeTime);
                } else {
                    PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(UserChatPresenter.this), PollingService.userChatPollingTime);
                }
                // The false flag marks a reply from a nonzero-pageSize request, as opposed to one
                // that went through the presenter's own onReceive.
                userChatView.onGetUserChatListSuccess(scgids, false);
            }

            @Override
            public void onReceiveError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "2f7631f9f27d5ab7cc226d2ca0557595", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "2f7631f9f27d5ab7cc226d2ca0557595");
                    return;
                }
                // After a failed request, polling goes back to the default interval before the
                // view is told.
                PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(UserChatPresenter.this), PollingService.userChatPollingTime);
                userChatView.onGetUserChatListFail(message, false);
            }
        };
        this.userChatView = userChatView;
        data = new ChatApiImpl();
    }

    /**
     * The single gateway for every request this presenter makes. It is created in the constructor
     * and, being public, can be replaced from outside.
     */
    public MessageApi data;


    /**
     * 更新人工会话的状态值
     *
     * @param receiverId
     * @param senderId
     * @param userChatStatus
     */
    @Override
    public void updateChatStatus(String receiverId, String senderId, int userChatStatus) {
        if (PatchProxy.isSupport(new Object[]{receiverId, senderId, new Integer(userChatStatus)}, this, changeQuickRedirect, false, "977c140402f7cbed2e6fcc921b700585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{receiverId, senderId, new Integer(userChatStatus)}, this, changeQuickRedirect, false, "977c140402f7cbed2e6fcc921b700585");
            return;
        }
        // Passes the ids and status straight through with no callback, so the view gets no result
        // from this call.
        data.sendWithTextsAndType(receiverId, senderId, userChatStatus);
    }


    /**
     * 获取人工会话列表
     *
     * @param page     页码
     * @param pageSize 每页条数
     */
    @Override
    public void pullUserChatList(int page, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "682407c08d78dad6adfc1d75581fc82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "682407c08d78dad6adfc1d75581fc82c");
            return;
        }
        // pageSize 0 routes the reply to the presenter itself, so the view sees true. Any other
        // pageSize uses callBack, so the view sees false.
        if (pageSize == 0) {
            data.sendWithIdsAndCallback(page, pageSize, this);
        } else {
            data.sendWithIdsAndCallback(page, pageSize, callBack);
        }

    }

    @Override
    public void pollingUserChatList(int page, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "6628125ab02a7d58a632f9d1118869fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "6628125ab02a7d58a632f9d1118869fe");
            return;
        }
        // Always replies through the presenter itself, whatever the pageSize, and tags the request
        // with the current chatGroupType.
        data.sendWithGroupTypeAndCallback(getChatGroupType(), page, pageSize, this);
    }

    /**
     * 获取人工会话的配置
     */
    @Override
    public void userChatListConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d69cafde06f1e8afa410975e11b8b7df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d69cafde06f1e8afa410975e11b8b7df");
            return;
        }

        data.sendWithCallback(new ReceiveCallback<ImUserChatConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onReceive(ImUserChatConfig cgc) {
                if (PatchProxy.isSupport(new Object[]{cgc}, this, changeQuickRedirect, false, "1128fe672d5433b18fe45db78cf3a407", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cgc}, this, changeQuickRedirect, false, "1128fe672d5433b18fe45db78cf3a407");
                    return;
                }
                // A non-null config turns the right title on and hands the config over. A null
                // reply is treated the same way as an error.
                if (cgc != null)
                    userChatView.setRightTitle(true, cgc);
                else
                    userChatView.setRightTitle(false, null);

            }

            @Override
            public void onReceiveError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "87c9200b4f3c29ec54cc86426453a200", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "87c9200b4f3c29ec54cc86426453a200");
                    return;
                }
                // On error the right title is turned off with no config.
                userChatView.setRightTitle(false, null);
            }
        });
    }

    @Override
    public void shopChatGroupType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed94dfc43dff3e26f937a3f8d4b4c8ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed94dfc43dff3e26f937a3f8d4b4c8ba");
            return;
        }
        data.refreshWithCallback(new ReceiveCallback<ChatGroupTypeDTO[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onReceive(ChatGroupTypeDTO[] cgc) {
                if (PatchProxy.isSupport(new Object[]{cgc}, this, changeQuickRedirect, false, "8322b3fe53a888ac70d687b6c87263b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cgc}, this, changeQuickRedirect, false, "8322b3fe53a888ac70d687b6c87263b7");
                    return;
                }
                // The tab array is passed through as received, and the error path passes null, so
                // showTab has to handle null.
                userChatView.showTab(cgc);
            }

            @Override
            public void onReceiveError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "01742880756f8faec15e1640d870b7ad", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "01742880756f8faec15e1640d870b7ad");
                    return;
                }
                // A failed fetch still calls showTab, with null, so the view can fall back to its
                // no-tab state.
                userChatView.showTab(null);
            }
        });
    }

    @Override
    public void queryShopChatGroupList(int page, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "b666697682a8f56b194e415e857e4113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "b666697682a8f56b194e415e857e4113");
            return;
        }
        // Same routing rule as pullUserChatList, but this request also carries the current
        // chatGroupType.
        if (pageSize == 0) {
            data.sendWithGroupTypeAndCallback(getChatGroupType(), page, pageSize, this);
        } else {
            data.sendWithGroupTypeAndCallback(getChatGroupType(), page, pageSize, callBack);
        }
    }

    @Override
    public void queryShopChatGroupListInit(int page, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "daf0c91d9fbdc51ed5b705f35156eddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, pageSize}, this, changeQuickRedirect, false, "daf0c91d9fbdc51ed5b705f35156eddf");
            return;
        }
        // Only pageSize 0 sends a request here, with 0 passed explicitly. A nonzero pageSize
        // returns without doing anything.
        if (pageSize == 0) {
            data.sendWithGroupTypeAndCallback(getChatGroupType(), page, 0, new ReceiveCallback<ShopChatGroupItemDo[]>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onReceive(ShopChatGroupItemDo[] scgids) {
                    if (PatchProxy.isSupport(new Object[]{scgids}, this, changeQuickRedirect, false, "ee53c628fb4f526fdaa972cbc6f9d5c9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{scgids}, this, changeQuickRedirect, false, "ee53c628fb4f526fdaa972cbc6f9d5c9");
                        return;
                    }
                    // Uses the same interval rule as the other list handlers: the first item's
                    // rangeTime, or the default when the array is empty.
                    if (scgids.length > 0) {
                        PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(UserChatPresenter.this), scgids[0].rangeTime);
                    } else {
                        PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(UserChatPresenter.this), PollingService.userChatPollingTime);
                    }
                    // Calls the single-argument overload of onGetUserChatListSuccess, unlike the
                    // other list handlers, which pass a flag.
                    userChatView.onGetUserChatListSuccess(scgids);

                    // 记录返回的会话列表日志
                    try {
                        // Runs after the view update, so a failure while building the log cannot
                        // affect what the view shows. Each item's toJson output is joined with no
                        // separator and logged at level 3, and any exception is replaced by a
                        // fixed message.
                        StringBuilder sw = new StringBuilder();
                        for (ShopChatGroupItemDo vo : scgids) {
                            sw.append(vo.toJson());
                        }
                        AppEnv.log("queryShopChatGroupList:" + sw.toString(), 3);
                    } catch (Exception e) {
                        AppEnv.log("queryShopChatGroupList exception", 3);
                    }
                }

                @Override
                public void onReceiveError(String message) {

                }
            });
        }
    }


    @Override
    public void onReceive(ShopChatGroupItemDo[] scgids) {
        if (PatchProxy.isSupport(new Object[]{scgids}, this, changeQuickRedirect, false, "d4bd23b301204b1919571d2332ceae2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scgids}, this, changeQuickRedirect, false, "d4bd23b301204b1919571d2332ceae2c");
            return;
        }
        // Interval rule shared with callBack: the first item's rangeTime, or
        // PollingService.userChatPollingTime when the array is empty.
        if (scgids.length > 0) {
            PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(this), scgids[0].rangeTime);
        } else {
            PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(this), PollingService.userChatPollingTime);
        }
        // True marks replies that came through the presenter, which covers pageSize-0 pulls,
        // pageSize-0 queries and every polling request.
        userChatView.onGetUserChatListSuccess(scgids, true);
    }

    @Override
    public void onReceiveError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "25e3c3e3e7a145b9610256a8d2b095cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "25e3c3e3e7a145b9610256a8d2b095cd");
            return;
        }
        // A failed request resets polling to the default interval, then reports the failure with
        // the true flag.
        PollingService.setUserChatListPollingTime(userChatView.getContext(), new WeakReference(this), PollingService.userChatPollingTime);
        userChatView.onGetUserChatListFail(message, true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f94a1f0632fac32c3b8806bae3017685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f94a1f0632fac32c3b8806bae3017685");
            return;
        }
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getShopId() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserLogo() {
        return null;
    }

    @Override
    public String getShopName() {
        return null;
    }

    @Override
    public String getShopLogo() {
        return null;
    }

}
