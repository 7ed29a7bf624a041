/*
 * Plain holder for a mention: user id, nickname, group id and an extra string.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class AtInfo2 {
    public String userId;
    public String nickname;
    public String groupId;
    public String extra;
}
