/*
 * Plain holder of two strings for a quoted message, both public and unchecked.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class QuoteInfo {
    public String quoteId;    //引用的消息id
    public String quoteText;    //引用的消息内容
}
