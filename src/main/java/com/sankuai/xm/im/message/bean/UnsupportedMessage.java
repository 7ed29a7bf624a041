package com.sankuai.xm.im.message.bean;

/**
 * A message of a type that this version cannot show.
 */
public class UnsupportedMessage extends BaseMessage2 {
}
