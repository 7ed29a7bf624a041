/*
 * Gives send actions no-op defaults (an empty key, and empty reset, success and failure hooks)
 * that subclasses override.
 */
package com.dianping.sdk.pike.packet;

public abstract class BaseSendAction extends Action {
    public String getKey() {
        return "";
    }

    public void reset() {

    }

    public void onSuccess() {
    }


    public void onFailure(int errCode) {

    }
}
