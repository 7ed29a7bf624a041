/*
 * Callback for a logout result, reporting success or a failure reason string.
 */
package com.meituan.epassport.base.network;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailure(String reason);
}
