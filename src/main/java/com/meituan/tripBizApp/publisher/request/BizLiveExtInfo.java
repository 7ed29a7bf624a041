/*
 * Carries extra numbers for one live session, keyed by liveInfoId: follow and like counts, a chart
 * room id and a secret string. Every member is a bare accessor pair, so no value is checked or
 * derived here.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

@Keep
public class BizLiveExtInfo {

    public int getLiveInfoId() {
        return liveInfoId;
    }

    public void setLiveInfoId(int liveInfoId) {
        this.liveInfoId = liveInfoId;
    }

    private int liveInfoId;

    public long getLiveFollowNum() {
        return liveFollowNum;
    }

    public void setLiveFollowNum(long liveFollowNum) {
        this.liveFollowNum = liveFollowNum;
    }

    /**
     * Counts are longs and default to zero when the source omits them, so zero cannot be told
     * apart from missing.
     */
    private long liveFollowNum;

    public long getLiveLikeNum() {
        return liveLikeNum;
    }

    public void setLiveLikeNum(long liveLikeNum) {
        this.liveLikeNum = liveLikeNum;
    }

    private long liveLikeNum;


    public long getChartRoomId() {
        return chartRoomId;
    }

    public void setChartRoomId(long chartRoomId) {
        this.chartRoomId = chartRoomId;
    }

    private long chartRoomId;

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Stays null until setSecret or a deserializer fills it.
     */
    private String secret;
}
