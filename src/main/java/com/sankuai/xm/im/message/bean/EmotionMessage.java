package com.sankuai.xm.im.message.bean;

/**
 * An emotion (sticker) message.
 */
public class EmotionMessage extends BaseMessage2 {
}
