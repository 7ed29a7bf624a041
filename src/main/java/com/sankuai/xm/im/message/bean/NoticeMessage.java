package com.sankuai.xm.im.message.bean;

/**
 * A notice message.
 */
public class NoticeMessage extends BaseMessage2 {
}
