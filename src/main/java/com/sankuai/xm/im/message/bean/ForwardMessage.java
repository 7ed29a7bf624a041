package com.sankuai.xm.im.message.bean;

/**
 * A message forwarded from another chat.
 */
public class ForwardMessage extends BaseMessage2 {
}
