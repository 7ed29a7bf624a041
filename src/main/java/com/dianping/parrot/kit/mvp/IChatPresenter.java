/*
 * Declares what a chat-screen presenter offers beyond IPresenter: starting a conversation from
 * shop and user identities; pulling, sending and resending messages; and querying or changing
 * gray, robot, quick-reply, edit and permission state. Only getBusinessCard and
 * getDespositPermission take a callback for their result. Every other method returns void, so any
 * outcome must reach the caller another way.
 */
package com.dianping.parrot.kit.mvp;

import com.dianping.models.BusinessCardDO;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

import java.util.Vector;

public interface IChatPresenter extends IPresenter {
    void onCreate(String shopId, String shopName, String shopLogo, String userId,
                  String userName, String userLogo,
                  int userType, String source);

    void pullNewMessage();

    void doGetOnlineChatFunctions();

    void sendMessagePreview(BaseMessage chatMessage);

    void sendMessage(BaseMessage chatMessage);

    void reSendMessage(BaseMessage chatMessage);

    void sendMessages(Vector<BaseMessage> chatMessages);

    void getGrayStatus(int appId, String shopId, String userId);

    void pullMessage(int firstId, boolean isNearByPreviousOne, boolean isPullCurrent, PullCallback.PullType pullType);

    void doEdit(String shopId, String userId, int type, String uuid);

    void quickEdit(String shopId, String userId, int type, String uuid);

    void getFiledList(String sid, String appId);

    /**
     * The business card is delivered through the supplied ReceiveCallback, since this method
     * returns void.
     */
    void getBusinessCard(ReceiveCallback<BusinessCardDO> callback);

    void updateChatStatus();
    void queryRobotStatus(final String shopId, final String userId);
    //店家智能应答切换
    void updateRobotStatus(final String shopId, final String userId,final int onOrOff);
    // 查询快捷回复数据
    void queryQuickReply(boolean isShopSide);

    void queryQuickReplyGroup();

    // 添加快捷回复
    void insertQuickReplay(String uuid);

    void getDespositPermission(ReceiveCallback<ImOrderPermissionDO> callback);
}
