/*
 * Holds one chat message in mutable fields, filled by chaining setters that each return this,
 * starting from build(). equals and hashCode use only messageId, so lists and sets treat two
 * objects with the same id as one message. getType and getRealType both read messageType: the
 * first returns its key or null, the second passes the type through MessageTypeProxy. Tips live in
 * a final list that only addTip grows; sortTips reorders that list in place by each tip's order
 * field.
 */
package com.dianping.parrot.kit.commons.model;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.MessageTypeProxy;
import com.dianping.parrot.kit.commons.interfaces.IBaseMessage;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.dianping.picasso.PicassoInput;
import com.dianping.picassocontroller.vc.PicassoVCInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One chat message as the kit shows it: who sent it to whom, when, its body and send state, and the
 * type that picks its view holder and translator. Setters return this, so a message is built in one
 * chain. A message may carry tips (smaller messages shown under it, in their order).
 */
public class BaseMessage implements IBaseMessage {

    /**
     * Where a sent message stands; the blocked states come back from the server.
     */
    public enum SendStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED,
        SEND_BLACKBLOCK,
        SEND_ILLEGAL,
        SEND_SENSITIVE
    }

    /**
     * Sole identity of the message, because equals and hashCode read nothing else. Changing it
     * while the message is in a HashSet, or is a HashMap key, leaves it in the wrong bucket.
     */
    protected String messageId;
    protected String selfId;
    protected String selfName;
    protected String selfAvatar;
    protected String peerId;
    protected String peerName;
    protected String peerAvatar;
    protected String dateTime;
    protected String messageSummary;
    protected String messageBody;
    /**
     * Null until sendStatus(...) is chained; nothing here gives it a default.
     */
    protected SendStatus sendStatus;
    /**
     * Null until messageType(...) is chained. getType then returns null, and getRealType hands
     * null to MessageTypeProxy.
     */
    protected IMsgType messageType;
    protected boolean isSender;
    protected String source;
    protected boolean read;
    protected String illicitUrl;
    /**
     * Defaults to 0, as int fields do, until setShopAccountType is called.
     */
    protected int shopAccountType;
    protected String shopAccountName;
    protected String bizId;
    protected String messageTip;
    protected String jumpUrl;
    protected String intentRobotId;
    /**
     * Has a getter but no setter in this class, so it stays false unless a subclass or the same
     * package writes the field.
     */
    protected boolean isCreateTip;
    protected String selfDateTime;
    /**
     * Sort key that sortTips reads from each tip; defaults to 0. Collections.sort is stable, so
     * tips that were never given an order keep their insertion order among themselves.
     */
    protected int order;
    protected String jsName;
    protected String picassoVcJsName;
    protected PicassoInput picassoInput;
    protected PicassoVCInput picassoVCInput;
    /**
     * Created with the object and final, so getTips never returns null. getTips hands out this
     * live list, and changes the caller makes show up here.
     */
    protected final List<BaseMessage> tips = new ArrayList<>();

    /**
     * Start of a chain, e.g. BaseMessage.build().messageId("m1").messageBody("hi").isSender(true).
     */
    public static BaseMessage build() {
        return new BaseMessage();
    }

    /**
     * A plain message is text: it uses the translator registered under type 0.
     */
    @Override
    public MessageTranslator getTranslate() {
        return BellKit.getInstance().getTranslate(0);
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * The same message is the one with the same id (a message pulled twice is one message); a
     * message without an id is only itself.
     */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so the instanceof test runs before the cast. Two messages with
        // id "m1" are equal even if their bodies differ. Two messages with a null id are equal
        // only when they are the same object.
        return this == o || o instanceof BaseMessage && messageId != null && messageId.equals(((BaseMessage) o).messageId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This agrees with equals, because equal messages always share a
        // non-null id and so also share its hash.
        return messageId == null ? 0 : messageId.hashCode();
    }

    public String getSelfId() {
        return selfId;
    }

    public String getSelfName() {
        return selfName;
    }

    public String getSelfAvatar() {
        return selfAvatar;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerAvatar() {
        return peerAvatar;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public IMsgType getMessageType() {
        return messageType;
    }

    public boolean isSender() {
        return isSender;
    }

    /**
     * The type key of this message, which the adapter maps to a view holder; null while no type is
     * set.
     */
    public String getType() {
        return messageType == null ? null : messageType.getType();
    }

    public BaseMessage messageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public BaseMessage selfId(String selfId) {
        this.selfId = selfId;
        return this;
    }

    public BaseMessage selfName(String selfName) {
        this.selfName = selfName;
        return this;
    }

    public BaseMessage selfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
        return this;
    }

    public BaseMessage peerId(String peerId) {
        this.peerId = peerId;
        return this;
    }

    public BaseMessage peerName(String peerName) {
        this.peerName = peerName;
        return this;
    }

    public BaseMessage peerAvatar(String peerAvatar) {
        this.peerAvatar = peerAvatar;
        return this;
    }

    public BaseMessage dateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public BaseMessage messageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
        return this;
    }

    public BaseMessage messageBody(String messageBody) {
        this.messageBody = messageBody;
        return this;
    }

    public BaseMessage sendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public BaseMessage messageType(IMsgType messageType) {
        this.messageType = messageType;
        return this;
    }

    public BaseMessage isSender(boolean isSender) {
        this.isSender = isSender;
        return this;
    }

    /**
     * The type that the generated view-holder helper knows: a default type becomes the generated type
     * of the same name.
     */
    public IMsgType getRealType() {
        return MessageTypeProxy.getInstence().get(messageType);
    }

    public String getSource() {
        return source;
    }

    public BaseMessage source(String source) {
        this.source = source;
        return this;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The set* methods chain the same way as the plain-named setters; both styles return this.
     */
    public BaseMessage setRead(boolean read) {
        this.read = read;
        return this;
    }

    public String getIllicitUrl() {
        return illicitUrl;
    }

    public BaseMessage illicitUrl(String illicitUrl) {
        this.illicitUrl = illicitUrl;
        return this;
    }

    public int getShopAccountType() {
        return shopAccountType;
    }

    public BaseMessage setShopAccountType(int shopAccountType) {
        this.shopAccountType = shopAccountType;
        return this;
    }

    public String getShopAccountName() {
        return shopAccountName;
    }

    public BaseMessage setShopAccountName(String shopAccountName) {
        this.shopAccountName = shopAccountName;
        return this;
    }

    public String getBizId() {
        return bizId;
    }

    public BaseMessage setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    public String getMessageTip() {
        return messageTip;
    }

    public BaseMessage setMessageTip(String messageTip) {
        this.messageTip = messageTip;
        return this;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public BaseMessage jumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    /**
     * Getter without a get prefix; its setter is setIntentRobotId.
     */
    public String intentRobotId() {
        return intentRobotId;
    }

    public BaseMessage setIntentRobotId(String intentRobotId) {
        this.intentRobotId = intentRobotId;
        return this;
    }

    public boolean getIsCreateTip() {
        return isCreateTip;
    }

    public String getSelfDateTime() {
        return selfDateTime;
    }

    public BaseMessage selfDateTime(String selfDateTime) {
        this.selfDateTime = selfDateTime;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public BaseMessage order(int order) {
        this.order = order;
        return this;
    }

    public BaseMessage jsName(String jsName) {
        this.jsName = jsName;
        return this;
    }

    public BaseMessage picassoVcJsName(String picassoVcJsName) {
        this.picassoVcJsName = picassoVcJsName;
        return this;
    }

    public PicassoInput getPicassoInput() {
        return picassoInput;
    }

    public PicassoVCInput getPicassoVCInput() {
        return picassoVCInput;
    }

    public BaseMessage picassoVCInput(PicassoVCInput picassoVCInput) {
        this.picassoVCInput = picassoVCInput;
        return this;
    }

    public List<BaseMessage> getTips() {
        return tips;
    }

    public void addTip(BaseMessage tip) {
        // Appends without checking for null or duplicates. The list keeps insertion order until
        // sortTips runs.
        tips.add(tip);
    }

    /**
     * Puts the tips in ascending order.
     */
    public void sortTips() {
        // Compares tips by the difference of their order values. For example, tips with orders 3,
        // 1, 2 end up as 1, 2, 3, and tips with equal orders keep their relative positions.
        Collections.sort(tips, (a, b) -> a.order - b.order);
    }
}
