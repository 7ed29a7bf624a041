/*
 * Plain holder for a reply: sender and content strings.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class ReplyInfo {
    public String sender;
    public String content;
}
