/*
 * Callback contract for a host that carries out back, forward and reload navigation.
 */
package com.dianping.titans.ui;

public interface NavigateBarHost {

    /**
     * 后退
     */
    void navigateBackward();

    /**
     * 前进
     */
    void navigateForward();

    /**
     * 刷新
     */
    void navigateRefresh();

}
