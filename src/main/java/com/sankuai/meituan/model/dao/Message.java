/*
 * A plain data holder whose fields Gson can fill from JSON. The SerializedName annotations map the
 * lower-case keys addtime, msgid and notshowtip onto camel-case fields.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * addTime is a primitive long, so when the JSON lacks addtime it stays 0 rather than null.
     */
    @SerializedName("addtime")
    private long addTime;
    private String content;
    @SerializedName("msgid")
    private Long msgId;
    @SerializedName("notshowtip")
    private Integer notShowTip;
    private String stid;
    private String title;
    private Integer unread;
    private String url;
}
