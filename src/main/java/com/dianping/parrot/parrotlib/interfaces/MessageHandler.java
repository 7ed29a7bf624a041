/*
 * Hands a Message2 off to be sent, reporting progress through a SendStatusCallback.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.SendStatusCallback;

public interface MessageHandler {
    void send(Message2 message, SendStatusCallback sendStatusCallback);
}
