/*
 * Callback contract that reports a pull-to-refresh layout's state changes and scroll offsets.
 */
package com.meituan.android.mrn.component.listview;

public interface MRNListIPrStateChangedListener {
    void onStateChanged(MRNListPullToRefreshBaseLayout refreshView, int state);

    void onScrolled(MRNListPullToRefreshBaseLayout refreshView, int scrollX, int scrollY);
}
