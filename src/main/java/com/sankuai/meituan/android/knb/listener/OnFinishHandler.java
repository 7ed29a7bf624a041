/*
 * Its onFinish returns a boolean, unlike the void OnFinishListener.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnFinishHandler {
    boolean onFinish();
}
