package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.base.IBasePresenter;

/**
 * 用户登录
 */
public interface IEPassportLoginPresenter extends IBasePresenter {
    /**
     * 发送短信验证码
     *
     * @param interCode
     * @param mobile
     */
    void sendSmsCode(int interCode, String mobile);
    /**
     * 帐号、密码登录
     *
     * @param account
     * @param password
     * @param validate
     * @param interCode
     */

    void accountLogin(String account, String password, String validate,int interCode);

    /**
     * 手机号登录
     *
     * @param interCode  国际区号
     * @param mobile     手机号码
     * @param smsCode    短信验证码
     */
    void mobileLogin(int interCode, String mobile, String smsCode);
}
