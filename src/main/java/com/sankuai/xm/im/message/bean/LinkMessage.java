package com.sankuai.xm.im.message.bean;

/**
 * A message that links to a page.
 */
public class LinkMessage extends BaseMessage2 {
}
