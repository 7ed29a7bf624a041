/*
 * Declares the operations a chat screen offers its IChatPresenter. These cover adding, checking,
 * updating, deleting and resending BaseMessage items, reporting edit and send results, filling
 * quick-reply groups and popup-menu fields, and showing dialogs, robot status and timeouts. It
 * also hands out ids and a message through getFirstMessageId, getLastMessageId and getLastMessage,
 * and a weakly held Context. Only signatures are given, so the thread each call arrives on and any
 * required call order rest with the implementation and its presenter.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.models.ImCommonResponseDO;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.ImNativeOperateResponse;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.RobotAutoReplayStatuVO;
import com.dianping.models.UserInfoFiledDO;
import com.dianping.parrot.kit.commons.model.BaseMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public interface IView {
    IChatPresenter getPresenter();

    void addMessage(BaseMessage baseMessage);

    /**
     * Checks by a whole BaseMessage, while hasMessageId below checks by a plain id string, for
     * callers that hold only the id.
     */
    boolean hasMessageById(BaseMessage baseMessage);

    /**
     * noAppendToMapper is the flag that ParrotMessageQueue.addAll queued these messages with.
     */
    void addMessages(List<BaseMessage> baseMessages, boolean noAppendToMapper);

    void notifyIfNeedReplace(String uniqueId, String serverMessageId, int index, String mcContent);

    void endEdit();

    void updateMessageFromPush(BaseMessage baseMessage);

    void notifyOnEditSucceed(ImCommonResponseDO imCommonResponseDO);

    void notifyOnEditFailed(String errorMsg);

    boolean hasMessageId(String messageId);

    void updateMessageCommon(BaseMessage baseMessage);

    void updateReadStatusByIds(String[] messageIds);

    String getLastMessageId();

    String getFirstMessageId();

    BaseMessage getLastMessage();

    void updateRobot(ImNativeOperateResponse response, int position, boolean isUpdateView);

    void sendIllegality(BaseMessage baseMessage, ImMessageTipDo imMessageTipDo);

    void reSendMessage(BaseMessage generateErrorMessage);

    boolean sendCompleted(BaseMessage baseMessage);

    boolean isLastPosition();

    void updateMessageForSubscriptionNotificationMessage(BaseMessage baseMessage);

    boolean checkSubscriptionNotificationMessage(BaseMessage baseMessage);

    void showPopView(int location);

    void removeHintShow();

    void fillQuickGroupLayout(QuickReplyGroupDO[] quickReplyGroups);

    void fillQuickLayout(QuickReplyListDo quickReplyList);

    void setPopupMenuFields(UserInfoFiledDO[] popupMenuFields);

    void setAvatarJumpUrl(String avatarJumpUrl);

    void hasAccess(boolean has);

    void onComplete();

    void showTimeout(String shopPhone, boolean canEdit);

    void showRobot(RobotAutoReplayStatuVO robotAutoReplayStatuVO);

    void resetPollingTime(int pollingTime);

    void showBlackDialog(String msg);

    void addPushMessage(List<BaseMessage> baseMessages, boolean noAppendToMapper);

    void showDoubleDialog(String msg, int messageType);

    /**
     * The Context comes wrapped in a WeakReference, so holding the reference does not keep the
     * Context reachable. get() may return null once it has been collected, and callers must check
     * for that.
     */
    WeakReference<Context> getWeakReferenceContext();

    void setGrayPolicy(boolean enable);

    void deleteMessage(BaseMessage baseMessage);

    void hidePlus();

    void releasePlusBtn();
}
