/*
 * Abstract base that holds the topic and message id shared by message types such as Envelope, with
 * plain getters and setters.
 */
package com.dianping.sdk.pike.message;

public abstract class BaseMessage2 {
    private String topic;
    private String messageId;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
