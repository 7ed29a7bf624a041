/*
 * Describes one outgoing chat message and sends it through the handler of its MessageType. An
 * instance is filled either by one of the argument constructors or by build followed by chained
 * setters. Its text or extra data can be replaced in place with updateMessage before sending. The
 * getters expose the fields to handlers through the Message2 interface, with the shop id read as
 * the recipient and the user id as the sender.
 */
package com.dianping.parrot.parrotlib.entity;

import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SenderMessage implements Message2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int appId;
    /**
     * The MessageType whose handler sendMessage uses; it must be set before sending.
     */
    private MessageType sender;
    private String shopId;
    private String userId;
    private String message;
    private int width;
    private int height;
    private String type;
    private String extraData;
    private String source;

    public SenderMessage(int appId, MessageType sender, String shopId, String userId, String message) {
        // appId is boxed so it can sit in the Object array passed to PatchProxy; when a redirect
        // is taken, this constructor assigns none of the fields below.
        Object[] args = {new Integer(appId), sender, shopId, userId, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8599a5e61fd3bd4a6aff74cdef783768",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8599a5e61fd3bd4a6aff74cdef783768");
            return;
        }
        this.appId = appId;
        this.sender = sender;
        this.shopId = shopId;
        this.userId = userId;
        // extraData, width, height, type and source stay null or 0 with this constructor.
        this.message = message;
    }

    public SenderMessage(int appId, MessageType sender, String shopId, String userId, String message, String extraData) {
        Object[] args = {new Integer(appId), sender, shopId, userId, message, extraData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8196f5e269bda2a6d0ba989bf26fa7fc",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8196f5e269bda2a6d0ba989bf26fa7fc");
            return;
        }
        this.appId = appId;
        this.sender = sender;
        this.shopId = shopId;
        this.userId = userId;
        this.message = message;
        this.extraData = extraData;
    }

    /**
     * Has no PatchProxy check; build returns an instance from this constructor, with every field
     * at its default until setters run.
     */
    public SenderMessage() {
    }

    // build()方法
    public static SenderMessage build() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "de9df1da479ef08b9bd15abc28a3a74f",
                4611686018427387904L)) {
            return (SenderMessage) PatchProxy.accessDispatch(args, null, redirect, true,
                    "de9df1da479ef08b9bd15abc28a3a74f");
        }
        return new SenderMessage();
    }

    /**
     * Setters change this instance and return it, so a message can be assembled in one chain, e.g.
     * build().appId(1).shopId(s).userId(u).message(t).sender(k).
     */
    public SenderMessage extraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SenderMessage height(int height) {
        this.height = height;
        return this;
    }

    public SenderMessage width(int width) {
        this.width = width;
        return this;
    }

    public SenderMessage appId(int appId) {
        this.appId = appId;
        return this;
    }

    public SenderMessage shopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public SenderMessage userId(String userId) {
        this.userId = userId;
        return this;
    }

    public SenderMessage message(String message) {
        this.message = message;
        return this;
    }

    public SenderMessage sender(MessageType sender) {
        this.sender = sender;
        return this;
    }

    public SenderMessage type(String type) {
        this.type = type;
        return this;
    }

    public SenderMessage source(String source) {
        this.source = source;
        return this;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    // Sender
    public MessageType getSender() {
        return sender;
    }

    // Recipient
    @Override
    public String getToId() {
        // The shop id doubles as the recipient id, so these messages go from the user to the shop.
        return shopId;
    }

    // Sender
    @Override
    public String getFromId() {
        return userId;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public Message2 updateMessage(String message) {
        // Overwrites the text on this same object and returns it, so any other holder of the
        // reference sees the new text.
        this.message = message;
        return this;
    }

    /**
     * Replaces both the text and the extra data in one step and returns this instance.
     */
    public Message2 updateMessage(String message, String extraData) {
        this.message = message;
        this.extraData = extraData;
        return this;
    }

    @Override
    public void sendMessage(SendStatusCallback sendStatusCallback) {
        Object[] args = {sendStatusCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2ddc1e3f6f00b3118fe5846f75b648f0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2ddc1e3f6f00b3118fe5846f75b648f0");
            return;
        }
        // Dispatches to whatever handler the MessageType returns, passing this object as the
        // Message2; a null sender makes getSender().getHandler() throw a NullPointerException.
        this.getSender().getHandler().send(this, sendStatusCallback);
    }
}
