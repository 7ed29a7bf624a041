/*
 * Serializable record of one chat entry for display, combining peer details, unread count, latest
 * message, flags and group name, with @Keep guarding it from shrinking. Gson reads fromNick from
 * the bdName key and bdDXId from bdDXId, and other fields by their own names.
 */
package com.meituan.tripBiz.library.message.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.BaseMessage2;

import java.io.Serializable;

@Keep
public class TripBizUIChatInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bdName")
    public String fromNick;
    public String bdMobile;
    @SerializedName("bdDXId")
    public long bdDXId;
    public String bdId;
    /**
     * Defaults differ from SimpleChatInfo, whose chatFormat starts at 0.
     */
    public int chatFormat = 3;
    public int idFormat = 1;
    public int unread;    //Unread
    public BaseMessage2 body = null;   //latest msg
    public boolean notify = false;
    public boolean topDialog = false;
    public long stamp = 0;
    public String msgUuid = "";
    public long sender = 0;
    public long pub_kf_uid;
    public int msgType = 0;
    public int msgStatus = 0;
    public short peerAppid = 0;
    public String bdMisName;
    public String groupName = "";
}
