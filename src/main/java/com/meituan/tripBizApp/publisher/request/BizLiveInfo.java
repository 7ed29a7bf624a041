/*
 * Describes one live session: ids for the session, account, supplier, room and chart, display text
 * and images, schedule strings, audit and live status, timestamps and a list of PoiDealInfo
 * entries. Apart from getStdStartTime, every member is a plain accessor pair with no validation.
 * getStdStartTime joins the date and startTime strings and parses them into epoch milliseconds,
 * returning -1 when either is empty or the text cannot be parsed. @Keep stops code shrinking from
 * renaming the fields.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Keep
public class BizLiveInfo {

    /**
     * An int, matching the int liveInfoId that the LiveService calls take.
     */
    private int liveInfoId;
    public void setLiveInfoId(int liveInfoId) {
        this.liveInfoId = liveInfoId;
    }
    public int getLiveInfoId() {
        return liveInfoId;
    }

    private long accountId;
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
    public long getAccountId() {
        return accountId;
    }

    private int supplierId;
    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    private String liveName;

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveName() {
        return liveName;
    }

    private String liveContent;

    public void setLiveContent(String liveContent) {
        this.liveContent = liveContent;
    }

    public String getLiveContent() {
        return liveContent;
    }

    private String liveCoverUrl;

    public void setLiveCoverUrl(String liveCoverUrl) {
        this.liveCoverUrl = liveCoverUrl;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    private int businessType;
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    private int liveType;
    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }

    /**
     * Kept as raw text; only getStdStartTime interprets it, and only together with startTime.
     */
    private String date;
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Time-of-day text that getStdStartTime appends directly to date, so it must follow the
     * HH:mm:ss part of the parse pattern.
     */
    private String startTime;
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stored and returned unchanged; no method here parses it.
     */
    private String endTime;
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    private String liveAddress;
    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    private String anchorNickname;
    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    private String anchorAvatarUrl;
    public void setAnchorAvatarUrl(String anchorAvatarUrl) {
        this.anchorAvatarUrl = anchorAvatarUrl;
    }

    public String getAnchorAvatarUrl() {
        return anchorAvatarUrl;
    }

    private int auditStatus;
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    private String liveReviewDesc;

    public void setLiveReviewDesc(String liveReviewDesc) {
        this.liveReviewDesc = liveReviewDesc;
    }

    public String getLiveReviewDesc() {
        return liveReviewDesc;
    }

    /**
     * A long, unlike the string schedule fields; it is passed through without any conversion.
     */
    private long liveReviewTime;
    public void setLiveReviewTime(long liveReviewTime) {
        this.liveReviewTime = liveReviewTime;
    }

    public long getLiveReviewTime() {
        return liveReviewTime;
    }

    private long liveRoomId;
    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    private long liveChartId;

    public void setLiveChartId(long liveChartId) {
        this.liveChartId = liveChartId;
    }

    public long getLiveChartId() {
        return liveChartId;
    }

    private String liveFlowUrl;

    public void setLiveFlowUrl(String liveFlowUrl) {
        this.liveFlowUrl = liveFlowUrl;
    }

    public String getLiveFlowUrl() {
        return liveFlowUrl;
    }

    private int liveStatus;

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * Numeric fields default to zero until a setter or deserializer fills them.
     */
    private long gmtCreate;

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    private long gmtModified;
    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    /**
     * May be null when the source has no list; callers must check before iterating.
     */
    private List<PoiDealInfo> poiInfoList;

    public void setPoiInfoList(List<PoiDealInfo> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }

    public List<PoiDealInfo> getPoiInfoList() {
        return poiInfoList;
    }

    /**
     * Returns epoch milliseconds for the session start, or -1 on empty or unparseable input.
     */
    public long getStdStartTime() {
        // Checking first avoids building a string that contains "null" when either part is
        // missing, which the parser would reject anyway.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(startTime)) {
            return -1l;
        }
        // No separator is added, so a date in yyyy-MM-dd form followed by a time in HH:mm:ss form
        // gives exactly the text the pattern below expects.
        String string = date + startTime;

        // A new formatter for each call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone and lenient parsing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        Date d = null;
        long stdTime = 0;
        try {
            // parse(String) reads from the start and ignores trailing text, so extra characters
            // after the seconds do not cause -1.
            d = formatter.parse(string);
            stdTime = d.getTime();
        } catch (ParseException e) {
            // Parse failure uses the same -1 sentinel as empty input, so callers cannot tell the
            // two cases apart.
            return -1l;
        }

        return stdTime;
    }



}
