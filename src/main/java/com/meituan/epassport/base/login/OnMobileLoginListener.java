/*
 * Lets a host receive phone-login actions: login, SMS-code requests and voice-code requests.
 */
package com.meituan.epassport.base.login;

public interface OnMobileLoginListener {
    /**
     * 手机号登录按钮被点击后回调通知, 用于界面刷新相关，登录请求发起后，严禁回调通知
     */
    void onLoginClick(int interCode, String mobile, String captcha, String verifyType);

    /**
     * 短信验证码按钮被点击后回调通知
     */
    void onSendSmsClick(int interCode, String mobile);

    /**
     * Voice-code counterpart of onSendSmsClick; it takes the same prefix and the number with its
     * spaces removed.
     */
    void onSendVoiceClick(int interCode, String mobile);
}
