package com.meituan.epassport.libcore.modules.login;

/**
 * 发送 短信验证码 回调
 */
public interface OnSmsListener {
    /**
     * 发送验证码
     *
     * @param interCode
     * @param mobile
     */
    void onSendSmsClick(int interCode, String mobile);
}
