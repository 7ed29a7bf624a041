/*
 * Describes a message to send: its ids, type, body, image size, extras and source, plus operations
 * to send itself and to get a Message2 with a replaced body.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.SendStatusCallback;

public interface Message2 {
    int getAppId();

    String getExtraData();

    String getFromId();

    int getHeight();

    String getMessage();

    String getSource();

    String getToId();

    int getWidth();

    String getType();

    void sendMessage(SendStatusCallback statusCallback);

    Message2 updateMessage(String message);
}
