/*
 * Declares two ways to map a view tag to a ViewToken: from stored tag results, or by rebuilding
 * indexes from all children.
 */
package com.meituan.android.mrn.component.list;

import com.meituan.android.mrn.component.list.event.ViewToken;

public interface ITouchIndex {

    /**
     * 依赖mView的setTag真实返回的结果,刷新TouchedIndex与section信息,若未找到则返回空ViewToken对象
     */
    public ViewToken findRealTouchedIndexByTag(int viewTag);

    /**
     * 通过反推所有Child(需要client响应事件)，获取index信息，不保证任何以往行为(如findRealTouchedIndexByTag)
     */
    public ViewToken findTouchIndexByTag(int viewTag);
}
