/*
 * Plain mutable record of per-component request-limit state, with public fields and no behavior;
 * @Keep preserves the class and field names through code shrinking.
 */
package com.meituan.hotel.android.compat.requestlimit;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

// 限流缓存
@Keep
public class RequestLimitCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;
    public String componentName; // 组件名字
    public int componentType; // 组件类型
    public int limitStrategy; // 限流策略
    public int pos;
    public int actualPos;
    public long delaytime;
    public int limitTime;
    public int[] limitTimeArray;
    public int testCount;
    public long testStartTime;
    protected String notice;
    public String bizName; // 业务名字
    public long lastOperTime; // 记录最后一次被触发的时间
}
