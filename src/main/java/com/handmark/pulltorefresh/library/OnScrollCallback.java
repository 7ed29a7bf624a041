/*
 * Callback for changes in the scroll offset and scroll range of a PullToRefreshView.
 */
package com.handmark.pulltorefresh.library;

public interface OnScrollCallback
{
    void onScrollChanged(PullToRefreshView scrollable, int dy);
    void onScrollRangeChanged(PullToRefreshView scrollable, int dx, int dy);
}
