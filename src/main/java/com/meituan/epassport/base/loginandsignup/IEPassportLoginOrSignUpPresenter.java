package com.meituan.epassport.base.loginandsignup;

import com.meituan.epassport.base.IBasePresenter;

/**
 * Mobile verification-code flow that either logs in or signs up the given number.
 */
public interface IEPassportLoginOrSignUpPresenter extends IBasePresenter {

    /**
     * Sends a verification code by SMS to the given dialling code and mobile number.
     */
    void sendSmsCode(int interCode, String mobile);

    void sendVoiceCode(int interCode, String mobile);

    /**
     * 登陆或注册接口
     *
     * @param interCode 国际区号
     * @param mobile    手机号
     * @param smsCode   验证码
     */
    void mobileLoginOrSignUp(int interCode, String mobile, String smsCode);

    /**
     * 登陆或注册接口
     *
     * @param interCode 国际区号
     * @param mobile    手机号
     * @param smsCode   语音／短信验证码
     * @param verifyType "VOICE":语音验证码登录，"SMS"：短信验证码登录
     */
    void mobileLoginOrSignUp(int interCode, String mobile, String smsCode, String verifyType);

    /**
     * Same as mobileLoginOrSignUp with verifyType, but also binds WX. The second form adds an
     * accessToken.
     */
    void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String verifyType);
    void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String verifyType, String accessToken);

}
