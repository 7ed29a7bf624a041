/*
 * Maps each message kind to the handler that sends it; getHandler and getSender return the same
 * object.
 */
package com.dianping.parrot.parrotlib.common;

import com.dianping.parrot.parrotlib.interfaces.MessageHandler;

/**
 * How a message goes out: text is posted to the chat API at once; media is uploaded first and
 * falls back to text on failure.
 */
public enum MessageType {
    TXT,
    MEDIA;

    /**
     * The handler that sends messages of this kind.
     */
    public MessageHandler getHandler() {
        // MEDIA gets MessageSendManager.getInstance(); TXT, the only other kind, gets
        // FallbackSendManager.getInstance().
        return this == MEDIA ? MessageSendManager.getInstance() : FallbackSendManager.getInstance();
    }

    public MessageHandler getSender() {
        return getHandler();
    }
}
