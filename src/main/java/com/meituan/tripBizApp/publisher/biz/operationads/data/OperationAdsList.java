/*
 * Wraps the list of OperationAdsModel entries that OperationAdsService.queryOperationAdsList
 * emits. data is null until set, and getData returns the same list object.
 */
package com.meituan.tripBizApp.publisher.biz.operationads.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class OperationAdsList {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<OperationAdsModel> data;

    public void setData(List<OperationAdsModel> data) {
        this.data = data;
    }

    public List<OperationAdsModel> getData() {
        return data;
    }
}
