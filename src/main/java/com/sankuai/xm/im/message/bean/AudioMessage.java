package com.sankuai.xm.im.message.bean;

/**
 * A voice message.
 */
public class AudioMessage extends BaseMessage2 {
}
