/*
 * Receives the outcome of a single sign-on attempt: an ssoid, or failure.
 */
package com.meituan.epassport.base.sso;

public interface SSOLoginCallback {

    void onLoginSuccess(String ssoid);

    void onLoginFailed();

}
