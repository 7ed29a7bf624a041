/*
 * Declares the messaging operations offered to callers: pulling, sending a Message2, and a set of
 * send, refresh, read-flag and cancel calls keyed by type ids, text, or user and shop ids. Every
 * operation except sendWithTextsAndType reports back through a callback parameter of one of four
 * kinds.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.GroupSendCallback;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;

public interface MessageApi {
    /**
     * The PullRequester passed here has its own sendPull, which also takes a PullCallback.
     */
    void sendPullWithListener(PullRequester pullRequest, PullCallback pullStatus);

    /**
     * Its parameters are the same as those of MessageSender.send.
     */
    void sendMessage(Message2 message, SendStatusCallback callback);

    void sendWithGroupTypeAndCallback(int messageType, int messageId, int subType, ReceiveCallback callback);

    void sendWithIdsAndCallback(int messageType, int messageId, ReceiveCallback callback);

    void sendWithText(String messageText, ReceiveCallback callback);

    void sendWithIdAndText(int messageType, String messageText, ReceiveCallback callback);

    void sendWithIdAndCallback(int messageType, ReceiveCallback callback);

    void sendWithIdAndTexts(int messageType, String firstMessage, String secondMessage, ReceiveCallback callback);

    void sendWithTextsTypeAndCallback(String firstMessage, String secondMessage, int messageType, ReceiveCallback callback);

    /**
     * The only operation that reports through GroupSendCallback instead of ReceiveCallback,
     * PullCallback or SendStatusCallback.
     */
    void sendWithTextsAndQueryCallback(String firstMessage, String secondMessage, GroupSendCallback callback);

    void sendWithThreeTextsAndCallback(String firstMessage, String secondMessage, String thirdMessage, ReceiveCallback callback);

    void sendWithCallback(ReceiveCallback callback);

    void clearWithCallback(ReceiveCallback callback);

    void refreshWithCallback(ReceiveCallback callback);

    void refreshWithText(String shopId, ReceiveCallback callback);

    void refreshWithTextsAndCallback(String userId, String shopId, ReceiveCallback callback);

    void setFlagWithCallback(boolean readStatus, ReceiveCallback callback);

    void sendWithTextsAndCallback(String userId, String shopId, ReceiveCallback callback);

    /**
     * Has no callback parameter and returns void, so this call gives the caller no result or error
     * back.
     */
    void sendWithTextsAndType(String userId, String shopId, int messageType);

    void cancelWithText(String messageText, ReceiveCallback callback);

    void cancelWithCallback(ReceiveCallback callback);

    void sendWithTextsTypeExtraAndCallback(String userId, String shopId, int messageType, String
            extraData, ReceiveCallback callback);

    void cancelWithTextsAndCallback(String userId, String shopId, ReceiveCallback callback);
}
