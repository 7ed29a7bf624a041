package com.dianping.communication.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page when scrolled to its last row. onLoad gets whether the list
 * is already complete (setNoMoreData); it is asked once per page, until the data changes.
 */
public class SimpleListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener onLoadListener;
    private boolean noMoreData;
    private int askedAtCount = -1;

    public interface OnLoadListener {
        void onLoad(boolean pageFull);
    }

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLoadListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && askedAtCount != totalItemCount) {
            askedAtCount = totalItemCount;
            onLoadListener.onLoad(noMoreData);
        }
    }
}
