package com.dianping.parrot.kit.commons.model;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * A received message on its way to the chat list, marked as new or as a refresh of one already
 * shown.
 */
public class ImMessageDataWrapper {

    public enum Type {
        NEW,
        REFRESH
    }

    public final Type type;
    public final ImMessageData messageData;
    /**
     * The show flags that the queue hands to MessageDelivery.setShow with this wrapper's batch.
     */
    public boolean noAppendToMapper;
    public boolean isPush;

    public ImMessageDataWrapper(Type type, ImMessageData messageData) {
        this.type = type;
        this.messageData = messageData;
    }

    public static List<ImMessageDataWrapper> toImMessageDataWrapperList(ImMessageData[] messages, Type type) {
        List<ImMessageDataWrapper> list = new ArrayList<>();
        for (ImMessageData message : messages) {
            list.add(new ImMessageDataWrapper(type, message));
        }
        return list;
    }

    /**
     * The messages' ids, comma separated, as the read report takes them; messages without an id are
     * left out.
     */
    public static String getImMessageDataListsId(ImMessageData[] messages) {
        List<String> ids = new ArrayList<>();
        for (ImMessageData message : messages) {
            if (message != null && !TextUtils.isEmpty(message.messageIdStr)) {
                ids.add(message.messageIdStr);
            }
        }
        return TextUtils.join(",", ids);
    }
}
