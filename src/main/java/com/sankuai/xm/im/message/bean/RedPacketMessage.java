package com.sankuai.xm.im.message.bean;

/**
 * A red packet message.
 */
public class RedPacketMessage extends BaseMessage2 {
}
