/*
 * Void onFinish callback; OnFinishHandler is the variant that returns a boolean.
 */
package com.sankuai.meituan.android.knb.listener;

public interface OnFinishListener {
    public void onFinish();
}
