package com.sankuai.xm.im.message.bean;

/**
 * A message whose content the business defines.
 */
public class CustomMessage extends BaseMessage2 {
}
