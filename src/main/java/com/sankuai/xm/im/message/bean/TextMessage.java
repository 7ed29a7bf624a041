/*
 * A text message body: one nullable string on top of the base header fields.
 */
package com.sankuai.xm.im.message.bean;

/**
 * A text message.
 */
public class TextMessage extends BaseMessage2 {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
