/*
 * Mutable holder with public fields for one batch of report data; mData starts as an empty
 * JSONArray, so it is non-null after construction.
 */
package com.meituan.android.common.performance.report;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;

public class PerfData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mJsonKey;
    public JSONArray mData = new JSONArray();
    public String mLocalKey;
    public boolean mIsLog;// 上报LOG 还是 PERF_DATA
    public int mLocalCount;
}
