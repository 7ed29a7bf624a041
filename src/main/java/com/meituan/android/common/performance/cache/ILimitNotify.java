/*
 * Callback for being notified that a set limit was reached.
 */
package com.meituan.android.common.performance.cache;

/**
 * 设置监听，达到限制的通知
 */
public interface ILimitNotify {
     void limitNotify();
}
