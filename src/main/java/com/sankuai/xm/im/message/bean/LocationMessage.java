package com.sankuai.xm.im.message.bean;

/**
 * A location message.
 */
public class LocationMessage extends BaseMessage2 {
}
