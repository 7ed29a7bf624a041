/*
 * A generic one-method callback; doFrame receives a single value of type T.
 */
package com.meituan.android.hplus.overwatch.track.view;

public interface OnFrameCallBack<T> {
    void doFrame(T data);
}
