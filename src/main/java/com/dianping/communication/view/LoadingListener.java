/*
 * Callback pair for showing something with a message and later dismissing it.
 */
package com.dianping.communication.view;

public interface LoadingListener {

    void onShow(String message);

    void onDismiss();
}
