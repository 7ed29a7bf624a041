package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.ExtraFieldsMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.handler.FieldCheckHandler;
import com.sankuai.xm.im.message.handler.LinkFieldCheckHandler;
import com.sankuai.xm.im.message.handler.MessageHandler;
import com.sankuai.xm.im.message.handler.PassThroughHandler;
import com.sankuai.xm.log.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the IM engine's message send pipeline, of which the first commit holds only the
 * send task (MessageContext$1) and the handlers. No IM server is reached: each message is checked
 * by the handler of its kind, then prepared (uuid, times), kept in memory and queued in an outbox
 * that a long link would drain; a refused message is marked failed (status 4).
 */
public class MessageContext implements IMManager.MessageStore {

    private final Map<Class<?>, MessageHandler> handlers = new LinkedHashMap<>();
    private final MessageHandler defaultHandler = new PassThroughHandler(this);
    private final List<BaseMessage2> messages = new ArrayList<>();
    private final List<BaseMessage2> outbox = new ArrayList<>();

    public MessageContext() {
        handlers.put(LinkMessage.class, new LinkFieldCheckHandler(this));
        handlers.put(ExtraFieldsMessage.class, new FieldCheckHandler(this));
    }

    /** Runs the send task on the message: check, process, prepare, save, send. */
    public void send(BaseMessage2 message, boolean isResend) {
        MessageContext$1 task = new MessageContext$1();
        task.message = message;
        task.messageContext = this;
        task.messageStore = this;
        task.isResend = isResend;
        task.run();
    }

    MessageHandler handlerFor(BaseMessage2 message) {
        for (Map.Entry<Class<?>, MessageHandler> entry : handlers.entrySet()) {
            if (entry.getKey().isInstance(message)) {
                return entry.getValue();
            }
        }
        return defaultHandler;
    }

    public static boolean checkMessage(MessageContext context, BaseMessage2 message) {
        return context.handlerFor(message).validate(message) == 0;
    }

    /** Gives the message a uuid when it has none and stamps its times; a chat id is needed (10100). */
    public static int prepareMessage(MessageContext context, BaseMessage2 message, boolean isResend, boolean sync) {
        if (message.getChatId() <= 0) {
            return 10100;
        }
        if (message.getMsgUuid() == null || message.getMsgUuid().isEmpty()) {
            message.setMsgUuid(UUID.randomUUID().toString());
        }
        long now = System.currentTimeMillis();
        message.setCts(now);
        message.setSts(now);
        return 0;
    }

    public static void saveMessage(MessageContext context, BaseMessage2 message, IMManager.MessageStore store) {
        store.updateMessageStatus(message, message.getMsgStatus());
    }

    /** Queues the message for the long link; it stays sending (3) meanwhile. */
    public static void sendMessage(MessageContext context, BaseMessage2 message, boolean isResend, IMManager.MessageStore store) {
        synchronized (context.outbox) {
            if (!context.outbox.contains(message)) {
                context.outbox.add(message);
            }
        }
    }

    public static void onSendFailed(MessageContext context, BaseMessage2 message, int code, IMManager.MessageStore store) {
        Logger2.e("MessageContext::onSendFailed, code " + code + ", uuid " + message.getMsgUuid());
        synchronized (context.outbox) {
            context.outbox.remove(message);
        }
        message.setMsgStatus(4);
        store.updateMessageStatus(message, 4);
    }

    @Override
    public void updateMessageStatus(BaseMessage2 message, int status) {
        synchronized (messages) {
            message.setMsgStatus(status);
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
    }

    /** Nothing to upload without a file server: the message goes on as it is. */
    @Override
    public void processMessage(BaseMessage2 message, Callback2<BaseMessage2> callback) {
        callback.onSuccess(message);
    }
}
