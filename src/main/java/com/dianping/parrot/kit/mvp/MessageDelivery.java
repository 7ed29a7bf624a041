/*
 * Receives the output of MessageDispatcher, always on that dispatcher's background thread.
 * hasMessageById, updateMessage and the subscription pair handle single messages, and each batch
 * arrives as setShow followed by postMessages. getContext is handed to the type-specific or
 * Picasso translator that the dispatcher picks.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.parrot.kit.commons.model.BaseMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public interface MessageDelivery {
    void postMessages(List<BaseMessage> shotMessage);

    void postDisplayMessages(List<BaseMessage> shotMessage);

    void postDisplayPushMessages(List<BaseMessage> shotMessage);

    void updateMessage(BaseMessage baseMessage);

    void setShow(boolean noAppendToMapper, boolean isPush);

    boolean checkSubscriptionNotificationMessage(BaseMessage baseMessage);

    void updateMessageForSubscriptionNotificationMessage(BaseMessage baseMessage);

    boolean hasMessageById(BaseMessage baseMessage);

    WeakReference<Context> getContext();
}
