/*
 * Lifecycle contract for presenters: teardown, a liveness check and dropping subscriptions.
 */
package com.meituan.epassport.base;

public interface ControllerPresenter {

    void onDestroy();

    boolean isAlive();

    void unSubscribe();
}
