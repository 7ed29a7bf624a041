/*
 * Adds no behaviour; every call uses MessageHandler's inherited implementations.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.im.message.MessageContext;

public class PassThroughHandler extends MessageHandler {

    public PassThroughHandler(MessageContext messageContext) {
        super(messageContext);
    }
}
