/*
 * Reports the outcome of one live operation: a success flag, the operation type, the session's
 * liveInfoId and a flow URL. Each field has only a plain accessor pair, and the URL is null unless
 * it was filled.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

@Keep
public class LiveOpRetModel {

    public void setLiveFlowUrl(String liveFlowUrl) {
        this.liveFlowUrl = liveFlowUrl;
    }

    public String getLiveFlowUrl() {
        return liveFlowUrl;
    }

    private String liveFlowUrl;

    public boolean isOpRet() {
        return opRet;
    }

    public void setOpRet(boolean opRet) {
        this.opRet = opRet;
    }

    /**
     * Defaults to false, so a reply that omits the flag reads as a failed operation.
     */
    private boolean opRet;

    public int getLiveOpType() {
        return liveOpType;
    }

    public void setLiveOpType(int liveOpType) {
        this.liveOpType = liveOpType;
    }

    /**
     * An int code; this class gives no meaning to its values.
     */
    private int liveOpType;

    public void setLiveInfoId(int liveInfoId) {
        this.liveInfoId = liveInfoId;
    }

    public int getLiveInfoId() {
        return liveInfoId;
    }

    private int liveInfoId;
}
