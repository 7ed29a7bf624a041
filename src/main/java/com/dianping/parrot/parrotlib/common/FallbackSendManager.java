/*
 * Singleton MessageHandler that marks a send as in progress and passes it to a MessageSender,
 * creating an ImMessageSender when none was assigned. Callers reach it through getInstance and
 * then call send. The public sender field can be set beforehand to route sends elsewhere, and that
 * sender is then reused by every later send.
 */
package com.dianping.parrot.parrotlib.common;

import com.dianping.parrot.parrotlib.helper.ImMessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageHandler;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FallbackSendManager implements MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FallbackSendManager instance;

    public static FallbackSendManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call is dispatched through it and its result is
        // returned instead of the shared instance.
        if (PatchProxy.isSupport(args, null, redirect, true, "fcba933aebc16b85e495151f57ef9b81", 4611686018427387904L)) {
            return (FallbackSendManager) PatchProxy.accessDispatch(args, null, redirect, true, "fcba933aebc16b85e495151f57ef9b81");
        }
        // Lazily creates the shared instance; the second null check inside the lock stops two
        // threads from each creating one.
        if (instance == null) {
            synchronized (FallbackSendManager.class) {
                if (instance == null) {
                    instance = new FallbackSendManager();
                }
            }
        }
        return instance;
    }

    public MessageSender sender;

    @Override
    public void send(Message2 message, SendStatusCallback sendStatusCallback) {
        Object[] args = {message, sendStatusCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc66cbc21c401a72d987e6ac29975c54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cc66cbc21c401a72d987e6ac29975c54");
            return;
        }
        // sending() fires before the sender runs, so the callback sees the in-progress state
        // first; a null callback is handed on unchanged.
        if (sendStatusCallback != null) {
            sendStatusCallback.sending();
        }
        if (sender == null) {
            sender = new ImMessageSender();
        }
        sender.send(message, sendStatusCallback);
    }

}
