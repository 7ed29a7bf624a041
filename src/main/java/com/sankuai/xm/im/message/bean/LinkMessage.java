package com.sankuai.xm.im.message.bean;

/**
 * A message that links to a page; its five extra fields are checked like any other message's.
 */
public class LinkMessage extends ExtraFieldsMessage {
}
