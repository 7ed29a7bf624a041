/*
 * Scroll listener that drives FpsStatisticsManager: touch scrolling and flinging start FPS
 * sampling, and returning to idle ends it. setOnScrollerListener attaches the listener to a list
 * by reflection, and only when the list has no scroll listener yet, so it never replaces one the
 * app set.
 */
package com.meituan.android.common.performance;

import android.widget.AbsListView;

import com.meituan.android.common.performance.statistics.fps.FpsStatisticsManager;

import java.lang.reflect.Field;

public class ListViewOnScrollerListener implements AbsListView.OnScrollListener {
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){  
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        	FpsStatisticsManager.getInstance().statisticsScrollEnd();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        	FpsStatisticsManager.getInstance().statisticsScrollStart();
            break;
        // Fling has no break of its own but falls into default, which only breaks, so it ends up
        // doing the same as touch scrolling.
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        	FpsStatisticsManager.getInstance().statisticsScrollStart();
        default:
            break;  
    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * The parameter is typed Object, so callers can pass any view; anything that is not an
	 * AbsListView is ignored.
	 */
	public void setOnScrollerListener(Object listview){
		if(listview instanceof AbsListView){
			Field AbsListView_mOnScrollListener;
			try {
				// The current listener is read from the private field mOnScrollListener by
				// reflection. Any failure, such as a missing field or denied access, is swallowed,
				// and the list is then left without this listener.
				AbsListView_mOnScrollListener = Class.forName("android.widget.AbsListView").getDeclaredField("mOnScrollListener");
				AbsListView_mOnScrollListener.setAccessible(true);
			
				// 只在列表还没有滚动监听时挂上自己
				if(AbsListView_mOnScrollListener.get(listview) == null){
					((AbsListView)listview).setOnScrollListener(this);
				}
			} catch (Throwable e) {}
		}
	}
}
