/*
 * No-argument callback that returns a boolean about WebView move events.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnFilterTouchListener {
    public boolean onFilterWebViewMoveEvent();
}
