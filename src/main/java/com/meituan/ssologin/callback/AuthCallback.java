/*
 * Success hands over the ssoid. Unlike StatusListener, a failure carries only a message and no
 * numeric code.
 */
package com.meituan.ssologin.callback;

/**
 * Hears the ssoid of an authorization, or why it failed.
 */
public interface AuthCallback {

    void onSuccess(String ssoid);

    void onFailure(String message);
}
