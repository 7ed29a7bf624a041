/*
 * JSON body for disReportToken carrying token, status and channel. It has only setters, and status
 * is boxed, so it can stay null.
 */
package com.meituan.tripBiz.library.rx;

public class DisReportBody {
    private String token;
    private Integer status;
    private String channel;

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
