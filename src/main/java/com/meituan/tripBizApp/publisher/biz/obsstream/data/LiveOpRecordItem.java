/*
 * Carries one operation record for a live session: ids for the live info, account and record, an
 * operation type code with its message, the status before and after, a remark, a stream type and
 * two long stamps. The getters and most setters are plain accessors with no checks. The exceptions
 * are the two stamp setters, which first ask PatchProxy whether to redirect the call and may skip
 * the assignment.
 */
package com.meituan.tripBizApp.publisher.biz.obsstream.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LiveOpRecordItem {
    /**
     * Static, so every instance shares it. Only setGmtCreate and setGmtModified pass it to
     * PatchProxy, and while PatchProxy.isSupport returns false those setters just assign.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * int
     */
    private int liveInfoId;

    /**
     * int
     */
    private int accountId;

    /**
     * int
     */
    private int opTypeCode;

    /**
     * string
     */
    private String opTypeMsg;

    /**
     * int
     */
    private int recordId;

    /**
     * int
     */
    private int beforeStatus;

    /**
     * int
     */
    private int afterStatus;

    /**
     * string
     */
    private String remark;

    /**
     * int
     */
    private int streamType;

    /**
     * long
     */
    private long gmtCreate;

    /**
     * long
     */
    private long gmtModified;

    public int getLiveInfoId() {
        return liveInfoId;
    }

    public void setLiveInfoId(int liveInfoId) {
        this.liveInfoId = liveInfoId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getOpTypeCode() {
        return opTypeCode;
    }

    public void setOpTypeCode(int opTypeCode) {
        this.opTypeCode = opTypeCode;
    }

    public String getOpTypeMsg() {
        return opTypeMsg;
    }

    public void setOpTypeMsg(String opTypeMsg) {
        this.opTypeMsg = opTypeMsg;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getBeforeStatus() {
        return beforeStatus;
    }

    public void setBeforeStatus(int beforeStatus) {
        this.beforeStatus = beforeStatus;
    }

    public int getAfterStatus() {
        return afterStatus;
    }

    public void setAfterStatus(int afterStatus) {
        this.afterStatus = afterStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    /**
     * The long argument is boxed into an Object array and passed to PatchProxy.isSupport with this
     * object, changeQuickRedirect and a fixed key string. If that returns true, accessDispatch
     * receives the same inputs and the method returns before gmtCreate is written.
     */
    public void setGmtCreate(long gmtCreate) {
        if (PatchProxy.isSupport(new Object[]{gmtCreate}, this, changeQuickRedirect, false, "2d59791916b2796951cc2819ea999380",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gmtCreate}, this, changeQuickRedirect, false, "2d59791916b2796951cc2819ea999380");
            return;
        }
        this.gmtCreate = gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    /**
     * Same guard as setGmtCreate, with its own key string: a true result from PatchProxy.isSupport
     * sends the call to accessDispatch and leaves gmtModified unchanged.
     */
    public void setGmtModified(long gmtModified) {
        if (PatchProxy.isSupport(new Object[]{gmtModified}, this, changeQuickRedirect, false, "2e978028896e3e20a55f673e4e7a12e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gmtModified}, this, changeQuickRedirect, false, "2e978028896e3e20a55f673e4e7a12e4");
            return;
        }
        this.gmtModified = gmtModified;
    }
}
