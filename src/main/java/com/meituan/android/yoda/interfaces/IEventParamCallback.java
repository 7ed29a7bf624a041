/*
 * Single-method callback whose one argument has type T, so it can be written as a lambda.
 */
package com.meituan.android.yoda.interfaces;

/**
 * A callback with one value.
 */
public interface IEventParamCallback<T> {

    void onEvent(T param);
}
