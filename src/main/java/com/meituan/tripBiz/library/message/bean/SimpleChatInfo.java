/*
 * Serializable holder, kept from code shrinking, of a chat's sender nick, mobile, format and id;
 * chatFormat defaults to 0.
 */
package com.meituan.tripBiz.library.message.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class SimpleChatInfo implements Serializable {
    public static int PUB_CHAT_PUBLIC = 3;
    public static int PUB_CHAT_KF = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fromNick;
    public String bdMobile;
    public int chatFormat = 0;
    public long chatId;
}
