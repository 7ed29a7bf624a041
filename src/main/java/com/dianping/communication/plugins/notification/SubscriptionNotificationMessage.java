/*
 * Message model for a grey notification tip whose body contains one tappable phrase. The
 * translator fills it from the incoming extra data. start and length give the phrase's character
 * range in the body, jumpUrl is the link opened on tap, and updateMessageId is the id read from
 * the payload. Each setter returns this so calls chain, and getTranslate ties the model to its
 * translator singleton.
 */
package com.dianping.communication.plugins.notification;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

public class SubscriptionNotificationMessage extends BaseMessage{

    public static SubscriptionNotificationMessage build(){
        return new SubscriptionNotificationMessage();
    }

    private String updateMessageId;

    private int start;

    private int length;

    private String jumpUrl;

    public SubscriptionNotificationMessage updateMessageId(String updateMessageId){
        this.updateMessageId = updateMessageId;
        return this;
    }

    /**
     * Index of the first tappable character. start + length is the exclusive end of the view
     * holder's span, e.g. start 5 and length 4 cover characters 5 to 8.
     */
    public SubscriptionNotificationMessage start(int start){
        this.start = start;
        return this;
    }

    public SubscriptionNotificationMessage length(int length){
        this.length = length;
        return this;
    }

    /**
     * Overrides the base setter to store the URL in this class's own field, which getJumpUrl below
     * reads back.
     */
    @Override
    public SubscriptionNotificationMessage jumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public String getUpdateMessageId() {
        return updateMessageId;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public MessageTranslator getTranslate() {
        return SubscriptionNotificationTranslator.getInstance();
    }

}
