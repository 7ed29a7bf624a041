package com.meituan.android.mtnb.message;

/**
 * Receives page publishes. An implementing activity takes precedence over the bridge's listener.
 */
public interface OnPublishMessageListener {
    /**
     * 发布消息
     *
     * @param action 消息名称
     * @param info   消息json
     */
    void onPublishMessage(String action, Object info);
}
