/*
 * Lifecycle callbacks a presenter receives: visibility changes, pause and destroy.
 */
package com.meituan.epassport.base;

public interface IBasePresenter {

    /**
     * 在栈中或者回退回Activity时调用
     */
    void onHiddenChanged(boolean hidden);

    void onDestroy();

    void onPause();
}
