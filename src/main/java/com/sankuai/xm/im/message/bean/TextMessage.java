package com.sankuai.xm.im.message.bean;

/**
 * A text message.
 */
public class TextMessage extends BaseMessage2 {
}
