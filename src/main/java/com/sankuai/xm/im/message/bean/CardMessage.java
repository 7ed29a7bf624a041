package com.sankuai.xm.im.message.bean;

/**
 * An image message.
 */
public class CardMessage extends BaseMessage2 {
}
