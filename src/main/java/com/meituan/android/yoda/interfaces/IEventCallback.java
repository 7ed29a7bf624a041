/*
 * Single-method callback for events that carry no data, so it can be written as a lambda.
 */
package com.meituan.android.yoda.interfaces;

/**
 * A callback without a value.
 */
public interface IEventCallback {

    void onEvent();
}
