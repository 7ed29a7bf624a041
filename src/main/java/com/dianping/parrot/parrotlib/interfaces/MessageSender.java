/*
 * Sends one Message2 and reports the outcome through a SendStatusCallback; ImMessageSender and
 * MediaMessageSender implement it.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.SendStatusCallback;

public interface MessageSender {
    void send(Message2 message, SendStatusCallback sendStatusCallback);
}
