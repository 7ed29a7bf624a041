package com.meituan.android.mtnb.message;

/**
 * Only an activity's return value reaches the page. A listener set on the bridge has its result
 * ignored.
 */
public interface OnUnsubscribeMessageListener {
    /**
     * 取消订阅
     *
     * @param subId  subId
     * @param action action
     * @return 是否取消成功
     */
    boolean onUnsubscribeMessage(String subId, String action);
}
