/*
 * Holds the outcome of a live operation: the live info id, an operation type, a success flag in
 * opRet and a liveFlowUrl string. Every member is a plain getter or setter with no checks.
 */
package com.meituan.tripBizApp.publisher.biz.obsstream.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class LiveOpRetModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int liveInfoId;
    private int liveOpType;
    /**
     * Boolean field, so the accessor is isOpRet; it stays false until setOpRet(true) is called.
     */
    private boolean opRet;
    private String liveFlowUrl;

    public int getLiveInfoId() {
        return liveInfoId;
    }

    public void setLiveInfoId(int liveInfoId) {
        this.liveInfoId = liveInfoId;
    }

    public int getLiveOpType() {
        return liveOpType;
    }

    public void setLiveOpType(int liveOpType) {
        this.liveOpType = liveOpType;
    }

    public boolean isOpRet() {
        return opRet;
    }

    public void setOpRet(boolean opRet) {
        this.opRet = opRet;
    }

    public String getLiveFlowUrl() {
        return liveFlowUrl;
    }

    public void setLiveFlowUrl(String liveFlowUrl) {
        this.liveFlowUrl = liveFlowUrl;
    }
}
