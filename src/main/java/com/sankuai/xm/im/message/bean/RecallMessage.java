package com.sankuai.xm.im.message.bean;

/**
 * A message that takes back an earlier one.
 */
public class RecallMessage extends BaseMessage2 {
}
