/*
 * Callback pair for a renewal: onSuccess gets the new ssoid, onFailure a numeric error code with
 * its message.
 */
package com.meituan.ssologin;

/**
 * Hears how a renewal of the SSO login ended.
 */
public interface StatusListener {

    void onSuccess(String ssoid);

    void onFailure(int errorCode, String errorMessage);
}
