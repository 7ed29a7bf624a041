/*
 * Declares five chat callbacks with no behavior of their own: alert with seconds, clear, message
 * sent, send request and text.
 */
package com.dianping.communication.view;

import com.dianping.archive.DPObject;
import com.dianping.parrot.kit.commons.model.BaseMessage;

public interface ChatActionListener {
    void onAlert(String message, int second);

    void onClear();

    void onMessageSent(DPObject archive, BaseMessage message);

    void onSend(String source, String text, String biz, String linkText);

    void onText(String text);
}
