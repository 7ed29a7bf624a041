/*
 * Lets a host receive the username, password, remember flag and phone-verification flag on a login
 * click.
 */
package com.meituan.epassport.base.login;

public interface OnAccountLoginListener {
    /**
     * 登录按钮被点击后回调通知, 用于界面刷新相关，登录请求发起后，严禁回调通知
     */
    void onLoginClick(String userName, String password, boolean remember, int needVerifyPhone);

}
