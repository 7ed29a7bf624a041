/*
 * Holds one message as a chat kit view shows it, filled by the caller and read by item providers
 * through public fields.
 */
package com.sankuai.xm.chatkit.msg.entity;

/**
 * A message as a chat kit view shows it: sender's avatar and nick, time, send status, read
 * receipt counts, and the IM message it stands for.
 */
public class ChatMessage {

    /** The kind of chat the message belongs to. */
    public enum ChatType {
        Chat, GroupChat, PubChat
    }

    /**
     * New messages default to a one-to-one chat.
     */
    public ChatType chatType = ChatType.Chat;
    /**
     * The message's id, as the caller sets it.
     */
    public String msgUuid;
    /**
     * Kind of content, as set by the caller.
     */
    public int msgType;
    /** The IM message this item shows; item providers read it. */
    public Object rawMessage;
    /** The content the view shows, such as a FileInfo. */
    public Object body;
    public String avatarUrl;
    public String nickName;
    public long timestamp;
    /** Send status: 5 failed, 7 read by the peer; 0 is plain. */
    public int status;
    /** Unread count of a single chat's own message. */
    public int unreadCount;
    /** Whether the sender asked for read receipts. */
    public boolean receipt;
    /** How many receivers have not read it yet; below 0 while unknown. */
    public int receiptUnreadCount = -1;
}
