/*
 * Singleton MessageHandler that logs each send, marks the callback as sending and delegates to a
 * MessageSender, defaulting to a MediaMessageSender when none is set. Callers get the instance via
 * getInstance, may swap the sender with setSender, then call send. The sender is shared by every
 * send made on that instance.
 */
package com.dianping.parrot.parrotlib.common;

import android.util.Log;

import com.dianping.parrot.parrotlib.helper.MediaMessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageHandler;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageSendManager implements MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MessageSendManager instance;
    private String tag;
    public MessageSender sender;

    public MessageSendManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae9ab531716c0afa02fbbeec66b6e7fc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ae9ab531716c0afa02fbbeec66b6e7fc");
            return;
        }
        // The tag is the simple class name and serves as both the log tag and the message prefix,
        // so send logs "MessageSendManagerSend" at error level.
        tag = MessageSendManager.class.getSimpleName();
    }

    public static MessageSendManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c75ed1f4bd2d54996ce43a308016e70c", 4611686018427387904L)) {
            return (MessageSendManager) PatchProxy.accessDispatch(args, null, redirect, true, "c75ed1f4bd2d54996ce43a308016e70c");
        }
        // Double-checked creation: only the first caller that finds no instance inside the class
        // lock constructs one.
        if (instance == null) {
            synchronized (MessageSendManager.class) {
                if (instance == null) {
                    instance = new MessageSendManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void send(Message2 message, SendStatusCallback sendStatusCallback) {
        Object[] args = {message, sendStatusCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e1c8b99f0481bd655614f7bf590b9e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e1c8b99f0481bd655614f7bf590b9e1a");
            return;
        }
        Log.e(tag, tag + "Send");
        if (sendStatusCallback != null) {
            sendStatusCallback.sending();
        }
        // The default sender is created on the first send only if setSender has not already
        // supplied one; once created, it is reused.
        if (sender == null) {
            sender = new MediaMessageSender();
        }
        sender.send(message, sendStatusCallback);
    }

    /**
     * Replaces the sender for all later sends on this instance; passing null makes the next send
     * create a MediaMessageSender.
     */
    public void setSender(MessageSender sender) {
        this.sender = sender;
    }
}
