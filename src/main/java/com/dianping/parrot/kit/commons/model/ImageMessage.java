/*
 * Image message built by fluent chaining: build() creates an empty instance, and each setter
 * stores one value and returns this. The overridden BaseMessage setters return ImageMessage, so a
 * chain such as build().messageId(id).width(w) keeps the image setters in reach after a base field
 * is set. getTranslate asks the BellKit singleton for the translator under a fixed key on every
 * call.
 */
package com.dianping.parrot.kit.commons.model;

import android.graphics.Bitmap;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No field is set at construction: the strings and the Bitmap start null, and width and height
     * start at 0.0 until their setters run.
     */
    private String remoteSmallURL;
    private String remoteLargeURL;
    private String localPath;
    private Bitmap image;
    private float width;
    private float height;


    public String getRemoteSmallURL() {
        return remoteSmallURL;
    }

    public String getRemoteLargeURL() {
        return remoteLargeURL;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Bitmap getImage() {
        return image;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Each setter overwrites without checks, so a null or a negative size is stored as given.
     */
    public ImageMessage remoteSmallURL(String remoteSmallURL) {
        this.remoteSmallURL = remoteSmallURL;
        return this;
    }

    public ImageMessage remoteLargeURL(String remoteLargeURL) {
        this.remoteLargeURL = remoteLargeURL;
        return this;
    }

    public ImageMessage localPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public ImageMessage image(Bitmap image) {
        this.image = image;
        return this;
    }

    public ImageMessage width(float width) {
        this.width = width;
        return this;
    }

    public ImageMessage height(float height) {
        this.height = height;
        return this;
    }

    /**
     * Unless a patch handles the call, returns a new instance with every field at its default,
     * which callers then fill through the chain.
     */
    public static ImageMessage build() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28dec057f0d778a197310b3879a4ed3f", 4611686018427387904L)) {
            return (ImageMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28dec057f0d778a197310b3879a4ed3f");
        }
        return new ImageMessage();
    }

    /**
     * Writes the inherited field directly and returns ImageMessage, so image-specific setters can
     * still follow in the same chain.
     */
    @Override
    public ImageMessage messageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    @Override
    public ImageMessage selfId(String selfId) {
        this.selfId = selfId;
        return this;
    }

    @Override
    public ImageMessage selfName(String selfName) {
        this.selfName = selfName;
        return this;
    }

    @Override
    public ImageMessage selfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
        return this;
    }

    @Override
    public ImageMessage peerId(String peerId) {
        this.peerId = peerId;
        return this;
    }

    @Override
    public ImageMessage peerName(String peerName) {
        this.peerName = peerName;
        return this;
    }

    @Override
    public ImageMessage peerAvatar(String peerAvatar) {
        this.peerAvatar = peerAvatar;
        return this;
    }

    @Override
    public ImageMessage dateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    @Override
    public ImageMessage messageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
        return this;
    }

    @Override
    public ImageMessage messageBody(String messageBody) {
        this.messageBody = messageBody;
        return this;
    }

    @Override
    public ImageMessage sendStatus(BaseMessage.SendStatus sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    @Override
    public ImageMessage messageType(IMsgType messageType) {
        this.messageType = messageType;
        return this;
    }

    @Override
    public ImageMessage isSender(boolean isSender) {
        this.isSender = isSender;
        return this;
    }

    /**
     * Looks the translator up each time instead of holding it, so the result reflects whatever
     * BellKit holds at the moment of the call.
     */
    @Override
    public MessageTranslator getTranslate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8dfdf1a3c46bc41617c169569cdd8be8", 4611686018427387904L)) {
            return (MessageTranslator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8dfdf1a3c46bc41617c169569cdd8be8");
        }
        return BellKit.getInstance().getTranslate(2);
    }

}
