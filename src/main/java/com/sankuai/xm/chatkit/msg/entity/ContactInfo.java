/*
 * Plain holder for contact data: type, name, avatar and status.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class ContactInfo {
    public short type;
    public String name;
    public String avatar;
    public short status;
}
