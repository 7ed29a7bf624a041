/*
 * Holds a list of LiveOpRecordItem records in one data field. data is null until setData runs, and
 * getData hands back that same list, not a copy.
 */
package com.meituan.tripBizApp.publisher.biz.obsstream.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

@Keep
public class LiveOpRecordInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<LiveOpRecordItem> data;

    public ArrayList<LiveOpRecordItem> getData() {
        return data;
    }

    public void setData(ArrayList<LiveOpRecordItem> data) {
        this.data = data;
    }
}
