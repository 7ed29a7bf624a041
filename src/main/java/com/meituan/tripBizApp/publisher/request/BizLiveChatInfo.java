/*
 * Holds one chat message from a live session: the message id and text plus the sending user's id
 * and name. Each field has a plain get/set pair with no checks, and @Keep stops code shrinking
 * from removing or renaming these members.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

@Keep
public class BizLiveChatInfo {

    private long chatId;
    private String chatText;
    private long userId;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared after its accessors; the field stays null until setUserName or a deserializer fills
     * it.
     */
    private String userName;
}
