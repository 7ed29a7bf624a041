/*
 * Callbacks for a step flow; onPrevious is optional and does nothing by default.
 */
package com.meituan.epassport.base;

public interface OnStepCallBack {
    default void onPrevious() {
    }

    void onNext();

    void onFinish();
}
