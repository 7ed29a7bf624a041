/*
 * Holds one page of chat history: a list of BizLiveChatInfo messages plus a separate total count,
 * which need not equal the list's size.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BizLiveChatInfoPageModel {

    private long totalCount;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * These accessors read and write bizLiveChatInfoList despite their shorter name, and return
     * null if no list was set.
     */
    public List<BizLiveChatInfo> getBizLiveInfoList() {
        return bizLiveChatInfoList;
    }

    public void setBizLiveInfoList(List<BizLiveChatInfo> bizLiveChatInfoList) {
        this.bizLiveChatInfoList = bizLiveChatInfoList;
    }

    private List<BizLiveChatInfo> bizLiveChatInfoList;

}
